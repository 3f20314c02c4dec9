package com.telvivo.metal.store.activity;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.metal.store.easemob.HxSdkModel;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.HuanxinVO;
import com.telvivo.metal.store.model.MoreHuanxinVO;
import com.telvivo.metal.store.model.UserInfoBean;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NavigationAppointer extends BaseAppointer<NavigationActivity> {

    public NavigationAppointer(NavigationActivity view) {
        super(view);
    }

    /**
     * 用户登出
     */
    public void user_logout() {
        // 标记推送TOKEN没有更新
        AccountUtil.getInstance().setPushTokenHasUpdate(false);
        loginOut();
    }
    /**
     * type:1 表示的是登出
     */
    private void loginOut(){
        view.showProgress();
        Map<String, String> requestParams = Datas.paramsOf(
                "dev_id", DeviceUtil.getDeviceID(view),
                "token", AccountUtil.getInstance().getToken(),
                "type", "1"
        );


        ServiceUtil.createService(APIService.class).user_logout(requestParams).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                view.dismissProgress();

                if (!response.isSuccessful()){
                    view.showToast(response.message());
                    return;
                }

                view.respLogoutSuccess();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                view.dismissProgress();
                view.showToast(t.getMessage());

                ApiException exception = (ApiException)t;
                if (exception.getErrorCode() == 10003){
                    // 非法错误码，返回登录界面
                    view.respLogoutSuccess();
                }

            }
        });
    }

    /**
     * 将设备的推送TOKEN置空，成功后再登出
     */
    private void sedDevTokenEmpty() {
        String token = AccountUtil.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            // token为空，不发送请求
            return;
        }

        Map<String, String> requestParams = Datas.paramsOf(
                "token", token,
                "type", "2",
                "dev_id", DeviceUtil.getDeviceID(view),
                "send_token", "empty"
        );



        ServiceUtil.createService(APIService.class).user_up_umeng(requestParams).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (!response.isSuccessful()){
                    return;
                }

                // 标记推送TOKEN没有更新
                AccountUtil.getInstance().setPushTokenHasUpdate(false);
                loginOut();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * 查询获取更多的好友，用于保存到本地联系人
     * @param imCodeStrs 查询需要的多个用户ID，以英文逗号分隔，不可传空
     */
    public void getMoreHuanXin(String imCodeStrs) {
        Map<String, String> requestParams = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "imCodes", imCodeStrs
        );


        ServiceUtil.createService(APIService.class).getMoreHuanXin(requestParams).enqueue(new Callback<ApiResponseBody<MoreHuanxinVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MoreHuanxinVO>> call, Response<ApiResponseBody<MoreHuanxinVO>> response) {
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.refreshUIWithMessage();
                    return;
                }

                // 保存获取的列表到全局
                HxSdkModel.saveContact(response.body().getResult());
                view.refreshUIWithMessage();
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MoreHuanxinVO>> call, Throwable t) {
                view.dismissProgress();
                view.refreshUIWithMessage();
            }
        });
    }


    /**
     * 获取自己的环信账号，并同时保存到当前账号上
     */
    public void get_huanxin() {
        if (!AccountUtil.getInstance().hasLogin()) {
            return;
        }

        Map<String, String> requestParams = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );

        ServiceUtil.createService(APIService.class).get_huanxin(requestParams).enqueue(new Callback<ApiResponseBody<HuanxinVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<HuanxinVO>> call, Response<ApiResponseBody<HuanxinVO>> response) {
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    return;
                }

                HuanxinVO huanxinVO = response.body().getResult();
                UserInfoBean userInfo = AccountUtil.getInstance().getUserInfo();
                userInfo.imCode = huanxinVO.map.imCode;
                userInfo.imPass = huanxinVO.map.imPass;
                HxSdkModel.saveContact(userInfo);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<HuanxinVO>> call, Throwable t) {

            }
        });
    }

}
