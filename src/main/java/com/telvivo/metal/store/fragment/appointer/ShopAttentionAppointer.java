/*
 * Loads the paged list of shops the user follows from the followShopList endpoint and hands the
 * FollowShopListVO result to ShopAttentionFragment. The request carries only the token and paging
 * values as strings; for example, pageNum 1 and pageSize 10 give "1" and "10".
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.ShopAttentionFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.FollowShopListVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopAttentionAppointer extends BaseAppointer<ShopAttentionFragment> {
    public ShopAttentionAppointer(ShopAttentionFragment view) {
        super(view);
    }

    public void followShopList(int pageNum, int pageSize) {
        Map<String, String> param = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "pageNum", pageNum + "", "pageSize", pageSize + "");
        ServiceUtil.createService(APIService.class)
                .followShopList(param)
                .enqueue(new Callback<ApiResponseBody<FollowShopListVO>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<FollowShopListVO>> call, Response<ApiResponseBody<FollowShopListVO>> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        // On a non-2xx status only the loading view is hidden and a toast is
                        // shown; respListData is not called.
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }
                        view.respListData(response.body().getResult());
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<FollowShopListVO>> call, Throwable t) {
                        // A failed call passes null to respListData and then hides all state
                        // views, not just the loading view as the success path does.
                        view.respListData(null);
                        view.dismissProgress();
                        view.inVisibleAll();
                        view.showToastCustomWrong(t.getMessage());
                    }
                });
    }
}
