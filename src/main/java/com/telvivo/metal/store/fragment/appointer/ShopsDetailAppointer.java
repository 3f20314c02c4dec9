/*
 * Handles the shop detail screen's network work for ShopsDetailFragment: fetching the shop detail,
 * following the shop and reporting a visit to it. Each method sends the account token and the shop
 * id, enqueues one Retrofit call and updates the fragment from its callbacks. Only followShop
 * opens a progress dialog; the detail fetch and the visit report start silently, but their
 * callbacks still dismiss progress and loading. A failed detail fetch replaces the screen with a
 * no-network or no-data state, whereas follow and visit failures keep the shop shown.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.ShopsDetailFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.ShopsDetailVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopsDetailAppointer extends BaseAppointer<ShopsDetailFragment> {

    public ShopsDetailAppointer(ShopsDetailFragment v) {
        super(v);
    }

    /**
     * Starts without any progress or loading view; the callbacks hide them anyway.
     */
    public void shopGoodMsg(int shopId){
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "shopId",""+shopId

        );
        ServiceUtil.createService(APIService.class).shopGoodMsg(params).enqueue(new Callback<ApiResponseBody<ShopsDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ShopsDetailVO>> call, Response<ApiResponseBody<ShopsDetailVO>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                // Non-2xx replies toast the HTTP reason phrase and skip the fragment update.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respShopGoodMsg(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ShopsDetailVO>> call, Throwable t) {
                view.dismissProgress();
                // Clears every state view, then shows no-network for a ConnectException or no-data
                // for an ApiException; any other throwable leaves no state shown.
                view.inVisibleAll();
                if(t instanceof ConnectException){
                    view.visibleNoNetWork();
                }else if (t instanceof ApiException) {
                    view.visibleNoData();
                }
            }
        });
    }

    /**
     * 收藏店铺
     */
    public void followShop(int shopId,boolean isFollow){
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "shopId",""+shopId

        );
        // Only token and shopId are sent; isFollow is handed back to respFollowShop on a 2xx
        // reply, so the fragment's follow state changes only after the server accepts.
        ServiceUtil.createService(APIService.class).followShop(params).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respFollowShop(isFollow);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                // The shop shown stays; only the toast tells of the failure.
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }
    /**
     * 上报店铺浏览
     */
    public void shopView(int shopId){
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "shopId",""+shopId

        );
        ServiceUtil.createService(APIService.class).shopView(params).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                // The visit report gives the fragment no result: a 2xx reply does nothing further,
                // and a non-2xx one only toasts.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                // A failed visit report leaves the shop shown as it is.
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }
}
