/*
 * Builds Retrofit services over one shared OkHttp client and wraps every Call they return, so
 * callers see a single error shape. A custom call adapter factory runs ahead of the default one:
 * it takes the default adapter for the same type and wraps that adapter's calls in ApiCall.
 * ApiCall inspects each asynchronous reply and turns envelope failures into ApiExceptions, posting
 * a logout when the token has expired; transport errors go through ExceptionHandle.
 */
package com.telvivo.base.lib.retrofit;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.event.BaseDispatchEventBus;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services of the shop server at F.BASE_URL. Every failure reaches onFailure as an
 * ApiException: a reply whose envelope is not ok with the reply's key and message (an expired
 * token also logs the user out), any other error as ExceptionHandle maps it.
 */
public class ServiceUtil {
    /**
     * One client serves every service, so they share its connections. Connecting may take up to 15
     * s and each read up to 30 s.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static Retrofit retrofit;

    /**
     * Synchronized, so concurrent callers share a single build of the cached Retrofit.
     */
    public static synchronized <S> S createService(Class<S> serviceClass) {
        // F.BASE_URL may be reassigned at runtime, so the cached Retrofit is rebuilt when its base
        // url text differs. Services made earlier keep the old base url.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(F.BASE_URL)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(F.BASE_URL)
                    .client(CLIENT)
                    .addCallAdapterFactory(new ApiCallAdapterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(serviceClass);
    }

    private static class ApiCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null tells Retrofit that this factory does not handle the type, so other
            // return types go to later factories.
            if (getRawType(returnType) != Call.class) {
                return null;
            }
            // nextCallAdapter skips this factory and finds the next one, so the usual adapter's
            // response type and behaviour are kept underneath.
            @SuppressWarnings("unchecked")
            final CallAdapter<Object, Call<Object>> next =
                    (CallAdapter<Object, Call<Object>>) retrofit.nextCallAdapter(this, returnType, annotations);
            return new CallAdapter<Object, Call<Object>>() {
                @Override
                public Type responseType() {
                    return next.responseType();
                }

                @Override
                public Call<Object> adapt(Call<Object> call) {
                    // Every Call that a service returns is therefore an ApiCall.
                    return new ApiCall<>(next.adapt(call));
                }
            };
        }
    }

    /** Hands the delegate's outcome on, turning failures into ApiExceptions. */
    private static class ApiCall<T> implements Call<T> {
        private final Call<T> delegate;

        ApiCall(Call<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            delegate.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    Object body = response.body();
                    // Only a 2xx reply whose body is an ApiResponseBody that is not ok becomes a
                    // failure; other HTTP statuses and ok bodies go on to onResponse unchanged.
                    if (response.isSuccessful() && body instanceof ApiResponseBody && !((ApiResponseBody) body).isOk()) {
                        ApiResponseBody reply = (ApiResponseBody) body;
                        if (reply.isTokenInvalid()) {
                            BaseDispatchEventBus.sendMsgLogout();
                        }
                        // ApiCall.this is passed, so the caller sees the same call it enqueued
                        // rather than the delegate.
                        callback.onFailure(ApiCall.this, new ApiException(reply.getKey(), reply.getMessage()));
                        return;
                    }
                    callback.onResponse(ApiCall.this, response);
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    callback.onFailure(ApiCall.this, ExceptionHandle.handleException(t));
                }
            });
        }

        @Override
        public Response<T> execute() throws IOException {
            // Only enqueue translates; execute and the other methods pass straight to the
            // delegate.
            return delegate.execute();
        }

        @Override
        public boolean isExecuted() {
            return delegate.isExecuted();
        }

        @Override
        public void cancel() {
            delegate.cancel();
        }

        @Override
        public boolean isCanceled() {
            return delegate.isCanceled();
        }

        @Override
        public Call<T> clone() {
            // The clone is wrapped as well, so a retried call keeps the translation.
            return new ApiCall<>(delegate.clone());
        }

        @Override
        public Request request() {
            return delegate.request();
        }

        @Override
        public Timeout timeout() {
            return delegate.timeout();
        }
    }
}
