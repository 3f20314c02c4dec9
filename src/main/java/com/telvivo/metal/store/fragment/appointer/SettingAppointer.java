/*
 * Handles the settings screen's network work: logging out and loading a base-info text.
 * user_logout clears the local push-token-updated flag and then calls the logout endpoint. The
 * fragment is told logout succeeded on a 2xx response, or on an ApiException with error code
 * 10003. sedDevTokenEmpty sends the literal push token "empty" and, if that succeeds, resets the
 * same flag and logs out. app_getBaseInfo fetches a BaseInfoVO and passes its content field to the
 * fragment.
 */
package com.telvivo.metal.store.fragment.appointer;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.metal.store.fragment.SettingFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.BaseInfoVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingAppointer extends BaseAppointer<SettingFragment> {

    public SettingAppointer(SettingFragment view) {
        super(view);
    }


    /** 重置推送token状态后退出登陆*/
    public void user_logout(){
        // The flag is cleared before the request, so it stays cleared even if the logout call then
        // fails.
        AccountUtil.getInstance().setPushTokenHasUpdate(false);
        loginOut();
    }

    /** 退出登陆接口 */
    private void loginOut(){
        view.showProgress();
        // The device id comes from the fragment's host activity, and type is sent as "1".
        Map<String, String> param = Datas.paramsOf("dev_id",DeviceUtil.getDeviceID(view.getBaseActivity()),
                "token",AccountUtil.getInstance().getToken(),
                "type",1+""
        );
        ServiceUtil.createService(APIService.class)
                .user_logout(param)
                .enqueue(new Callback<ApiResponseBody>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                        view.dismissProgress();
                        if(!response.isSuccessful()){
                            view.showToast(response.message());
                            return;
                        }
                        view.respLogoutSuccess();
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                        view.dismissProgress();
                        view.showToastCustomWrong(t.getMessage());
                        // A 10003 ApiException is treated the same as a successful logout, after
                        // the error toast has already been shown; any other failure only shows the
                        // toast.
                        if(t instanceof ApiException){
                            ApiException e = (ApiException) t;
                            if(10003 == e.getErrorCode()){
                                view.respLogoutSuccess();
                            }
                        }
                    }
                });
    }

    /** 上传空的PushToken，成功后退出登陆 */
    private void sedDevTokenEmpty(){
        String token = AccountUtil.getInstance().getToken();
        // With a null or empty token the method returns at once, sending nothing and never
        // reaching loginOut.
        if(TextUtils.isEmpty(token)){
            return;
        }
        Map<String, String> param = Datas.paramsOf("token", token, "type", 2 + "",
                "dev_id", DeviceUtil.getDeviceID(view.getBaseActivity()),
                "send_token", "empty");
        ServiceUtil.createService(APIService.class)
                .user_up_umeng(param)
                .enqueue(new Callback<ApiResponseBody>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                        // A non-2xx status returns silently, so the flag is not reset and loginOut
                        // is not called; onFailure below does nothing at all.
                        if(!response.isSuccessful()){
                            return;
                        }
                        //更新push成功后，重置推送token状态
                        AccountUtil.getInstance().setPushTokenHasUpdate(false);
                        //接着调用退出登陆
                        loginOut();
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody> call, Throwable t) {

                    }
                });
    }


    /** 获取基础信息*/
    public void app_getBaseInfo(){
        view.showProgress();
        Map<String, String> param = Datas.paramsOf("token",AccountUtil.getInstance().getToken(),
                "type",2 + ""
        );
        ServiceUtil.createService(APIService.class)
                .app_getBaseInfo(param)
                .enqueue(new Callback<ApiResponseBody<BaseInfoVO>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<BaseInfoVO>> call, Response<ApiResponseBody<BaseInfoVO>> response) {
                        view.dismissProgress();
                        // An HTTP error and a failed call both end with all state views hidden and
                        // the no-data view shown; success only hides them before handing over the
                        // content.
                        if(!response.isSuccessful()){
                            view.inVisibleAll();
                            view.visibleNoData();
                            view.showToast(response.message());
                            return;
                        }
                        view.inVisibleAll();
                        BaseInfoVO baseInfoVO = response.body().getResult();
                        // Only baseInfoVO.content reaches the fragment; no other field of the
                        // result is used here.
                        view.respBaseInfo(baseInfoVO.content);
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<BaseInfoVO>> call, Throwable t) {
                        view.dismissProgress();
                        view.inVisibleAll();
                        view.visibleNoData();
                        view.showToastCustomWrong(t.getMessage());
                    }
                });
    }
}
