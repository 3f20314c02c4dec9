/*
 * Handles phone registration for its fragment in two requests: sending an SMS verification code,
 * then submitting username, phone, code and password. On success the fragment gets the phone,
 * password, returned token and the whole LoginTokenBean; on failure a toast is shown, and one
 * ApiException error code also closes the hosting activity.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.LoginRegisterFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.LoginTokenBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginRegisterAppointer extends BaseAppointer<LoginRegisterFragment> {
    public LoginRegisterAppointer(LoginRegisterFragment view) {
        super(view);
    }

    /**
     * Same endpoint as the forgotten-password flow but with type "10"; success is reported only
     * through respVerification.
     */
    public void sendVerification(String phone) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "methodName", "app_sendMobile",
                "telephone", phone,
                "type", "10"
        );
        ServiceUtil.createService(APIService.class).app_sendMobile(params).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respVerification();

            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                view.dismissProgress();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

    public void requestRegister(String username, String telephone, String code, String password) {
        view.showProgress();
        // The verification code is sent under the key modifyId, as in the password reset request;
        // none of the four values is checked locally.
        Map<String, String> params = Datas.paramsOf(
                "username", username,
                "modifyId", code,
                "telephone", telephone,
                "password", password
        );
        ServiceUtil.createService(APIService.class).app_register(params).enqueue(new Callback<ApiResponseBody<LoginTokenBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<LoginTokenBean>> call, Response<ApiResponseBody<LoginTokenBean>> response) {
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The server's message is shown as a success toast before the result is handed
                // over; the token is passed on its own as well as inside the bean.
                view.showToastCustomRight(response.body().getMessage());
                view.respRegisterPhoneSuccess(telephone, password, response.body().getResult().token, response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<LoginTokenBean>> call, Throwable t) {
                view.dismissProgress();
                view.showToastCustomWrong(t.getMessage());
                // Only an ApiException whose error code is 10002 finishes the activity, after the
                // toast; any other failure leaves the user on the form.
                if (t instanceof ApiException) {
                    if (((ApiException) t).getErrorCode() == 10002) {
                        view.getBaseActivity().finish();
                    }
                }
            }
        });
    }

}
