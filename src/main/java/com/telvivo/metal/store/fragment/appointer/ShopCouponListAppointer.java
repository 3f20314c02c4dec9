/*
 * Fetches one page of coupons with a given status from the couponList endpoint and passes the
 * CouponListVO result to ShopCouponListFragment. The status is sent as its decimal string
 * alongside the token and paging values, so status 0 goes out as "0" rather than an empty string.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.ShopCouponListFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.CouponListVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopCouponListAppointer extends BaseAppointer<ShopCouponListFragment>{
    public ShopCouponListAppointer(ShopCouponListFragment view) {
        super(view);
    }

    /**
     * The call is asynchronous, and the fragment learns the outcome only through respListData or a
     * toast.
     */
    public void couponList(int status, int pageNum, int pageSize){
        Map<String, String> param = Datas.paramsOf("token",AccountUtil.getInstance().getToken(),
                "status",status+"",
                "pageNum",pageNum+"",
                "pageSize",pageSize+""
        );
        ServiceUtil.createService(APIService.class)
                .couponList(param)
                .enqueue(new Callback<ApiResponseBody<CouponListVO>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<CouponListVO>> call, Response<ApiResponseBody<CouponListVO>> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        if(!response.isSuccessful()){
                            view.showToast(response.message());
                            return;
                        }
                        view.respListData(response.body().getResult());
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<CouponListVO>> call, Throwable t) {
                        // A failed call passes null to respListData, so the list code must accept
                        // it, then hides every state view and shows the throwable's message.
                        view.respListData(null);
                        view.dismissProgress();
                        view.inVisibleAll();
                        view.showToastCustomWrong(t.getMessage());
                    }
                });
    }
}
