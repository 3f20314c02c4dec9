/*
 * Signs a user in through a chain of requests: requestLogin posts the phone and password, puts the
 * returned token onto the LoginTokenBean from the result's map field, then calls get_huanxin with
 * that bean. get_huanxin ends every outcome by calling respEmLogin, with data or null, so the
 * fragment always gets to continue. my_info fetches the profile with the token stored in
 * AccountUtil, saves it there and reports respLoginSuccess. getMoreHuanXin sends a string of ids
 * for lookup. Progress is shown by requestLogin and get_huanxin and dismissed in the callbacks.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.LoginLoginFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.HuanxinVO;
import com.telvivo.metal.store.model.LoginTokenBean;
import com.telvivo.metal.store.model.LoginVO;
import com.telvivo.metal.store.model.MineInfoVO;
import com.telvivo.metal.store.model.MoreHuanxinVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginLoginAppointer extends BaseAppointer<LoginLoginFragment> {
    public LoginLoginAppointer(LoginLoginFragment view) {
        super(view);
    }

    public void requestLogin(final String phone, final String pwd) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "telephone", phone,
                "password", pwd);
        ServiceUtil.createService(APIService.class).app_login(params).enqueue(new Callback<ApiResponseBody<LoginVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<LoginVO>> call, Response<ApiResponseBody<LoginVO>> response) {
                // Progress is dismissed here only on an HTTP error, because on success it stays up
                // for get_huanxin to dismiss.
                if (!response.isSuccessful()) {
                    view.dismissProgress();
                    view.showToast(response.message());
                    return;
                }

                LoginVO data = response.body().getResult();

                // The token is a separate field of the result, so it is copied onto the bean
                // before the bean is passed on.
                LoginTokenBean bean = data.map;
                bean.token = data.token;

                // progress stays visible until get_huanxin completes
                get_huanxin(bean);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<LoginVO>> call, Throwable t) {
                view.dismissProgress();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

    /**
     * The request relies on AccountUtil already holding a token, since the bean argument is only
     * forwarded to respLoginSuccess; the user info is stored in AccountUtil before
     * respLoginSuccess runs.
     */
    public void my_info(LoginTokenBean bean) {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        ServiceUtil.createService(APIService.class).my_info(params).enqueue(new Callback<ApiResponseBody<MineInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MineInfoVO>> call, Response<ApiResponseBody<MineInfoVO>> response) {
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                MineInfoVO data = response.body().getResult();
                AccountUtil.getInstance().setUserInfo(data.map);

                view.respLoginSuccess(null, bean);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MineInfoVO>> call, Throwable t) {
                view.dismissProgress();
                view.showToastCustomWrong(t.getMessage());
            }
        });

    }

    public void get_huanxin(final LoginTokenBean bean) {
        // Progress is shown again even while requestLogin's may still be up; each callback below
        // dismisses it once.
        view.showProgress();
        // Uses the token copied onto the bean from the login result, not the one stored in
        // AccountUtil.
        Map<String, String> params = Datas.paramsOf(
                "token", bean.token
        );
        ServiceUtil.createService(APIService.class).get_huanxin(params).enqueue(new Callback<ApiResponseBody<HuanxinVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<HuanxinVO>> call, Response<ApiResponseBody<HuanxinVO>> response) {
                view.dismissProgress();
                // An HTTP error goes on like a failure, without IM data.
                if (!response.isSuccessful()) {
                    view.respEmLogin(null, bean);
                    return;
                }
                HuanxinVO data = response.body().getResult();
                view.respEmLogin(data, bean);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<HuanxinVO>> call, Throwable t) {
                view.dismissProgress();
                view.respEmLogin(null, bean);
            }
        });

    }

    public void getMoreHuanXin(String ids) {
        // ids is sent unchanged as imCodes, and the token is read from AccountUtil when the call
        // is built.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "imCodes", ids
        );
        ServiceUtil.createService(APIService.class).getMoreHuanXin(params).enqueue(new Callback<ApiResponseBody<MoreHuanxinVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MoreHuanxinVO>> call, Response<ApiResponseBody<MoreHuanxinVO>> response) {
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                MoreHuanxinVO data = response.body().getResult();

            }

            @Override
            public void onFailure(Call<ApiResponseBody<MoreHuanxinVO>> call, Throwable t) {
                view.dismissProgress();
                view.showToastCustomWrong(t.getMessage());
            }
        });

    }

}
