/*
 * Fetches the logged-in user's profile for NaviMineFragment with a single token-only request and
 * passes the map field of the result to respUserInfoBean. A failure or a non-successful response
 * only ends the progress and shows a toast.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.NaviMineFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.MineInfoVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NaviMineAppointer extends BaseAppointer<NaviMineFragment> {

    public NaviMineAppointer(NaviMineFragment view) {
        super(view);
    }

    /**
     * my_info does not call showProgress itself, though both callbacks dismiss it. Unlike the
     * other appointers shown, it changes no loading or error panels.
     */
    public void my_info(){
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        ServiceUtil.createService(APIService.class)
                .my_info(params)
                .enqueue(new Callback<ApiResponseBody<MineInfoVO>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<MineInfoVO>> call, Response<ApiResponseBody<MineInfoVO>> response) {
                        view.dismissProgress();
                        if (response.isSuccessful()) {
                            MineInfoVO body = response.body().getResult();
                            // Only the map field of MineInfoVO reaches the view; the result's
                            // other fields are not used here.
                            view.respUserInfoBean(body.map);
                        } else {
                            view.showToast(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<MineInfoVO>> call, Throwable t) {
                        view.dismissProgress();
                        view.showToastCustomWrong(t.getMessage());
                    }
                });
    }
}
