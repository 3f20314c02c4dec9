/*
 * Changes the login phone and logs out for ModifyLoginPhoneFragment. The change takes two
 * requests: change_tel_one sends the phone, the current token and a code, and passes the returned
 * ChangeTelOneVO to the fragment. change_tel_two sends the phone, token, a modifyId and a code,
 * and on success writes the new phone into the cached user info held by AccountUtil. The fragment
 * decides when to call each step. Every request shows progress first and dismisses it in both
 * callbacks. Callback failures are reported with showToastCustomWrong, while non-2xx responses use
 * showToast.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.metal.store.fragment.ModifyLoginPhoneFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.ChangeTelOneVO;
import com.telvivo.metal.store.model.UserInfoBean;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModifyLoginPhoneAppointer extends BaseAppointer<ModifyLoginPhoneFragment> {
    public ModifyLoginPhoneAppointer(ModifyLoginPhoneFragment appointView) {
        super(appointView);
    }

    /**
     * The caller chooses type, and it is sent as its decimal text, so 3 becomes "3".
     */
    public void sendVerification(String phone, int type) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("methodName", "app_sendMobile",
                "telephone", phone,
                "type", type+"");
        ServiceUtil.createService(APIService.class).app_sendMobile(map).enqueue(new Callback<ApiResponseBody>() {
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
     * 修改登录手机，第一次请求
     */
    public void change_tel_one(String tel, String code) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("telephone", tel,
                "token", AccountUtil.getInstance().getToken(),
                "modifyId", code);

        ServiceUtil.createService(APIService.class).change_tel_one(map).enqueue(new Callback<ApiResponseBody<ChangeTelOneVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ChangeTelOneVO>> call, Response<ApiResponseBody<ChangeTelOneVO>> response) {
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The result object is passed to the fragment unchanged.
                view.respChangeTelOneSuccess(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ChangeTelOneVO>> call, Throwable t) {
                view.dismissProgress();
                view.showToastCustomWrong(t.getMessage());
                // A failure that is an ApiException with code 10002 also finishes the host
                // activity after the message is shown.
                if (t instanceof ApiException && ((ApiException) t).getErrorCode() == 10002) {
                    view.getBaseActivity().finish();
                }
            }
        });
    }


    /**
     * 修改登录手机，第二次请求，成功后保存新的手机号
     */
    public void change_tel_two(String tel, String modifyId, String code) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("telephone", tel,
                "token", AccountUtil.getInstance().getToken(),
                "modifyId", modifyId,
                "code", code);
        ServiceUtil.createService(APIService.class).change_tel_two(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The server's message is shown before the cache is updated and before the
                // fragment is notified.
                view.showToastCustomRight(response.body().getMessage());

                // Reads the cached user, replaces only tel, and saves it back, so later reads
                // through AccountUtil return the new number.
                UserInfoBean userInfoBean = AccountUtil.getInstance().getUserInfo();
                userInfoBean.tel = tel;
                AccountUtil.getInstance().setUserInfo(userInfoBean);
                view.respChangeTelTwoSuccess();

            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                view.dismissProgress();
                view.showToastCustomWrong(t.getMessage());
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
        // The push-token flag is cleared before the request is sent, so it stays false even if the
        // logout call fails.
        AccountUtil.getInstance().setPushTokenHasUpdate(false);
        loginOut();
    }

    private void loginOut() {
        view.showProgress();
        // Sends the device id, the current token and the fixed type "1".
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
                // A failure with ApiException code 10003 is treated like a completed logout: the
                // fragment gets respLogoutSuccess, the same as on a 2xx response. Any other
                // failure only shows its message.
                if (t instanceof ApiException && ((ApiException) t).getErrorCode() == 10003) {
                    view.respLogoutSuccess();
                }
            }
        });
    }
}
