/*
 * Changes the password and logs out for ModifyLoginPwdFragment. sendVerification requests a code
 * through app_sendVerificationCode, change_pass sends the old and new passwords with the current
 * token, and user_logout resets the push-token flag and then calls the logout endpoint. Each
 * request shows progress first and dismisses it in both callbacks. Callback failures are reported
 * with showToastCustomWrong and non-2xx responses with showToast.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.metal.store.fragment.ModifyLoginPwdFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModifyLoginPwdAppointer extends BaseAppointer<ModifyLoginPwdFragment> {
    public ModifyLoginPwdAppointer(ModifyLoginPwdFragment appointView) {
        super(appointView);
    }

    public void sendVerification(String phone) {
        view.showProgress();
        // This endpoint takes the number under the key "phone", with the fixed type "2".
        Map<String, String> map = Datas.paramsOf("methodName", "app_sendVerificationCode",
                "phone", phone,
                "type", "2");
        ServiceUtil.createService(APIService.class).app_sendVerificationCode(map).enqueue(new Callback<ApiResponseBody>() {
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


    /**
     * 改变密码
     */
    public void change_pass(String oldPwd, String newPwd) {
        view.showProgress();

        // The token is read from AccountUtil when the request is built, so the request carries the
        // token the app holds at that moment.
        Map<String, String> map = Datas.paramsOf("oldPass", oldPwd,
                "newPass", newPwd,
                "token", AccountUtil.getInstance().getToken());

        ServiceUtil.createService(APIService.class).change_pass(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // After a 2xx response the server message is shown, and then the fragment's
                // respRegisterPhoneSuccess is called.
                view.showToastCustomRight(response.body().getMessage());
                view.respRegisterPhoneSuccess();

            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                view.dismissProgress();
                view.showToastCustomWrong(t.getMessage());
                // An ApiException with code 10002 finishes the host activity; other failures leave
                // the screen open.
                if (t instanceof ApiException && ((ApiException) t).getErrorCode() == 10002) {
                    view.getBaseActivity().finish();
                }
            }
        });
    }


    /**
     * 退出登录
     */
    public void user_logout() {
        // The push-token flag is cleared first and stays false whatever the outcome of the
        // request.
        AccountUtil.getInstance().setPushTokenHasUpdate(false);
        loginOut();
    }

    private void loginOut() {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("dev_id", DeviceUtil.getDeviceID(view.getBaseActivity()),
                "token", AccountUtil.getInstance().getToken(),
                "type", "1");
        ServiceUtil.createService(APIService.class).user_logout(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respLogoutSuccess();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                view.dismissProgress();
                view.showToastCustomWrong(t.getMessage());
                // Code 10003 counts as a successful logout, so the fragment gets the same
                // respLogoutSuccess as on a 2xx response.
                if (t instanceof ApiException && ((ApiException) t).getErrorCode() == 10003) {
                    view.respLogoutSuccess();
                }
            }
        });
    }
}
