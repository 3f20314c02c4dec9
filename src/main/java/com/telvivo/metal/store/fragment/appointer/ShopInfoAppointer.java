/*
 * Fetches a shop's detail and its favourite state for ShopInfoFragment, and sends a follow
 * request, each as one asynchronous Retrofit call whose callbacks drive the fragment's progress
 * and state views. Every request carries the current account token plus the shop id as string
 * parameters built by Datas.paramsOf from key, value pairs. Each method opens a progress dialog
 * before enqueuing, and both callbacks close it, so the fragment must still accept UI calls when
 * the reply lands. The detail and star fetches share one failure path that hides all states and
 * then picks a no-network or no-data state from the throwable type, while the follow request only
 * toasts.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.ShopInfoFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.ShopStarVO;
import com.telvivo.metal.store.model.ShopsDetailVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopInfoAppointer extends BaseAppointer<ShopInfoFragment> {

    public ShopInfoAppointer(ShopInfoFragment v) {
        super(v);
    }
    /**
     * Loads the shop detail; the int id is sent as a string, so shopId 42 goes out as "42".
     */
    public void shopGoodMsg(int shopId){
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "shopId",""+shopId

        );
        // A new service proxy is created for each call; enqueue returns at once and the callback
        // runs later, so code after this statement never sees the result.
        ServiceUtil.createService(APIService.class).shopGoodMsg(params).enqueue(new Callback<ApiResponseBody<ShopsDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ShopsDetailVO>> call, Response<ApiResponseBody<ShopsDetailVO>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                // A non-2xx HTTP reply shows its reason phrase as a toast and returns, so
                // respShopGoodMsg is reached only for 2xx replies.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respShopGoodMsg(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ShopsDetailVO>> call, Throwable t) {
                view.dismissProgress();
                // All state views are hidden first so that at most one of the following states is
                // shown; a throwable that is neither a ConnectException nor an ApiException leaves
                // every state hidden.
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
     * 是否收藏
     * @param shopId
     */
    public void shopStar(int shopId){
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "shopId",""+shopId
        );
        ServiceUtil.createService(APIService.class).shopStar(params).enqueue(new Callback<ApiResponseBody<ShopStarVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ShopStarVO>> call, Response<ApiResponseBody<ShopStarVO>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The star result goes straight to respShopStar; failures take the same no-network
                // or no-data path as the detail fetch.
                view.respShopStar(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ShopStarVO>> call, Throwable t) {
                view.dismissProgress();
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
        // Only token and shopId are sent; isFollow is not part of the request and is only echoed
        // to respFollowShop on a 2xx reply, so the caller must pass the state the view should show
        // after success.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "shopId",""+shopId

        );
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
                // A failed follow leaves the shop shown; it hides only the loading view and toasts
                // the throwable's message.
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

}
