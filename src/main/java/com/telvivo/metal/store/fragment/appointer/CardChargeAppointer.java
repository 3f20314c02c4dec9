/*
 * Fetches the signed-in user's profile for CardChargeFragment. my_info sends only the account
 * token, enqueues the call, and passes the map part of the returned MineInfoVO to
 * respUserInfoBean. It shows a status-message toast on non-2xx replies and an error toast on
 * network failure. Progress is dismissed in every callback, but loading is not hidden here.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.CardChargeFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.MineInfoVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardChargeAppointer extends BaseAppointer<CardChargeFragment> {
    public CardChargeAppointer(CardChargeFragment view) {
        super(view);
    }

    public void my_info() {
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
                MineInfoVO mineInfoVO = response.body().getResult();
                // Only the map part of the result is handed on, so the fragment never sees the
                // rest of MineInfoVO.
                view.respUserInfoBean(mineInfoVO.map);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MineInfoVO>> call, Throwable t) {
                view.dismissProgress();
                view.showToastCustomWrong(t.getMessage());
            }

        });
    }
}
