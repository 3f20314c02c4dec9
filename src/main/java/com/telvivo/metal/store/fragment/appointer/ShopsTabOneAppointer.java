/*
 * Feeds the first tab of a shop page in ShopsTabOneFragment: a guess-you-like goods list, a
 * more-goods list, the shop detail, and a batch lookup keyed by IM codes. Every method sends the
 * account token in a parameter map and enqueues one Retrofit call without opening any progress
 * view, though the callbacks still dismiss progress. The two goods lists and the detail pass null
 * to their fragment method on failure, so those fragment methods must treat null as a failed load.
 * Only the detail failure changes the state views; the list failures toast, and the IM lookup
 * fails silently.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.ShopsTabOneFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.GoodlistExVO;
import com.telvivo.metal.store.model.MoreHuanxinVO;
import com.telvivo.metal.store.model.ShopsDetailVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopsTabOneAppointer extends BaseAppointer<ShopsTabOneFragment> {

    public ShopsTabOneAppointer(ShopsTabOneFragment v) {
        super(v);
    }

    /**
     * guessLike and goMoreGoods both request a GoodlistExVO for the shop id; they differ only in
     * the endpoint and in which fragment method receives the list.
     */
    public void guessLike(int shopId){
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "shopId",""+shopId

        );
        ServiceUtil.createService(APIService.class).guessLike(params).enqueue(new Callback<ApiResponseBody<GoodlistExVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GoodlistExVO>> call, Response<ApiResponseBody<GoodlistExVO>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respGuessList(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GoodlistExVO>> call, Throwable t) {
                // The failure reaches the fragment as a null list before the views change and the
                // toast appears.
                view.respGuessList(null);
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());


            }
        });
    }

    public void goMoreGoods(int shopId){
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "shopId",""+shopId

        );
        ServiceUtil.createService(APIService.class).goMoreGoods(params).enqueue(new Callback<ApiResponseBody<GoodlistExVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GoodlistExVO>> call, Response<ApiResponseBody<GoodlistExVO>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respMoreGoods(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GoodlistExVO>> call, Throwable t) {
                // Same failure order as guessLike: null list first, then progress, loading and the
                // toast.
                view.respMoreGoods(null);
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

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
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respShopGoodMsg(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ShopsDetailVO>> call, Throwable t) {
                // After passing null to respShopGoodMsg, a failed detail fetch clears all state
                // views and shows no-network for a ConnectException or no-data for an
                // ApiException.
                view.respShopGoodMsg(null);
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
     * 获取批量环信
     */
    public  void getMoreHuanXin(String ims){
        // All codes travel in the single ims string under imCodes; this method neither splits nor
        // checks it.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "imCodes",ims
        );
        ServiceUtil.createService(APIService.class).getMoreHuanXin(params).enqueue(new Callback<ApiResponseBody<MoreHuanxinVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MoreHuanxinVO>> call, Response<ApiResponseBody<MoreHuanxinVO>> response) {
                view.dismissProgress();
                // Only the progress dialog is closed here, not the loading view; a non-2xx reply
                // toasts its reason phrase.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                MoreHuanxinVO moreHuanxinVO=response.body().getResult();

            }

            @Override
            public void onFailure(Call<ApiResponseBody<MoreHuanxinVO>> call, Throwable t) {
                // Apart from closing progress, a failure gives no sign to the user.
                view.dismissProgress();
            }
        });
    }
}
