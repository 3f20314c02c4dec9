/*
 * Drives the forgotten-password flow for its fragment in three network steps: sending an SMS code,
 * checking that code, then submitting the new password. Each step shows progress, dismisses it in
 * every callback, and signals success through its own fragment method, leaving the fragment to
 * start the next step. Only the code check validates its inputs locally; the other two send
 * whatever they receive.
 */
package com.telvivo.metal.store.fragment.appointer;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.LoginForgetPwdFragment;
import com.telvivo.metal.store.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginForgetPwdAppointer extends BaseAppointer<LoginForgetPwdFragment> {
    public LoginForgetPwdAppointer(LoginForgetPwdFragment view) {
        super(view);
    }

    /**
     * Uses the same app_sendMobile endpoint as registration but with type "20" instead of "10";
     * success is reported only through showVerification.
     */
    public void sendVerification(String phone) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "methodName", "app_sendMobile",
                "telephone", phone,
                "type", "20"
        );
        ServiceUtil.createService(APIService.class).app_sendMobile(params).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.showVerification();

            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                view.dismissProgress();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

    public void app_checkSendCode(String telephone, String code) {
        // Empty or null fields are rejected with a toast before showProgress, so these early
        // returns never leave a progress dialog open.
        if (TextUtils.isEmpty(telephone)) {
            view.showToast("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            view.showToast("验证码不能为空");
            return;
        }
        view.showProgress();
        // The phone and code go under the keys mobile and mobile_verify here, unlike the telephone
        // and modifyId keys the other requests in this flow use.
        Map<String, String> params = Datas.paramsOf(
                "mobile", telephone,
                "mobile_verify", code
        );
        ServiceUtil.createService(APIService.class).app_checkSendCode(params).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.checkSendCode();

            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                view.dismissProgress();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

    public void requestForgetPwd(String telephone, String code, String password) {
        view.showProgress();
        // The verification code travels as modifyId next to the phone and the new password.
        Map<String, String> params = Datas.paramsOf(
                "modifyId", code,
                "telephone", telephone,
                "newPass", password
        );
        ServiceUtil.createService(APIService.class).app_forgetPassword(params).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The server's message is toasted first, then the phone and new password are
                // handed back unchanged to respUpdatePwdSuccess.
                view.showToast(response.body().getMessage());
                view.respUpdatePwdSuccess(telephone, password);

            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                view.dismissProgress();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }
}
