/*
 * Submits a phone top-up order for TelephoneChargeFragment: it sends the token, phone number and
 * amount in one Retrofit call and, on a 2xx reply, gives the fragment the returned order together
 * with the amount it asked for.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.TelephoneChargeFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.RechargeOrderVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TelephoneChargeAppointer extends BaseAppointer<TelephoneChargeFragment>{

    public TelephoneChargeAppointer(TelephoneChargeFragment v) {
        super(v);
    }

    /**
     * money is final so the anonymous callback can pass it to respCharge; it is sent unchanged as
     * amount, so "50" goes out as "50" and comes back beside the order.
     */
    public void charge(String telephone, final String money){
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "telephone",telephone,
                "amount",money
        );
        ServiceUtil.createService(APIService.class).rechargePay(params).enqueue(new Callback<ApiResponseBody<RechargeOrderVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RechargeOrderVO>> call, Response<ApiResponseBody<RechargeOrderVO>> response) {
                // Only the progress dialog is managed here; loading and state views stay as they
                // are whatever the outcome.
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respCharge(money, response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RechargeOrderVO>> call, Throwable t) {
                view.dismissProgress();
                // A failed call leaves the form as it is and shows only the throwable's message.
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

}
