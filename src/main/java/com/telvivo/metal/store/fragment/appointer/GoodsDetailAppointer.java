/*
 * Loads one goods item's details and adds an item to the cart for the goods detail fragment, each
 * through an asynchronous Retrofit call whose callbacks drive the fragment's progress and
 * placeholder views. Both requests send the token held by AccountUtil, read when the call is
 * built. good_detail leaves showing progress to the caller, while add_cart shows it itself, and
 * both dismiss it in every callback.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.GoodsDetailFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.CartAddVO;
import com.telvivo.metal.store.model.GoodsDetailVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoodsDetailAppointer extends BaseAppointer<GoodsDetailFragment> {
    public GoodsDetailAppointer(GoodsDetailFragment view) {
        super(view);
    }

    public void good_detail(int id) {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", id + ""
        );
        ServiceUtil.createService(APIService.class).good_detail(params).enqueue(new Callback<ApiResponseBody<GoodsDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GoodsDetailVO>> call, Response<ApiResponseBody<GoodsDetailVO>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                // A non-2xx HTTP status shows the status message and returns before
                // respGoodDetail, so the fragment gets no detail object.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respGoodDetail(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GoodsDetailVO>> call, Throwable t) {
                view.dismissProgress();
                // Every view is hidden first, so a connection failure leaves only the no-network
                // view, an ApiException only the no-data view, and any other throwable leaves all
                // of them hidden with no message.
                view.inVisibleAll();
                if (t instanceof ConnectException) {
                    view.visibleNoNetWork();
                } else if (t instanceof ApiException) {
                    view.visibleNoData();
                }
            }
        });
    }

    public void add_cart(int goodId, int skuId, int num) {
        view.showProgress();
        // skuId 0 is sent as an empty string rather than "0", while any other value goes as its
        // decimal text, e.g. 15 gives "15"; goodId and num are passed through unchecked.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "goodId", goodId + "",
                "skuId", skuId == 0 ? "" : skuId + "",
                "num", num + ""
        );
        ServiceUtil.createService(APIService.class).add_cart(params).enqueue(new Callback<ApiResponseBody<CartAddVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CartAddVO>> call, Response<ApiResponseBody<CartAddVO>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respAddcart(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CartAddVO>> call, Throwable t) {
                view.dismissProgress();
                // Unlike good_detail, any failure here, whatever its type, shows the no-data view
                // and also a toast with the throwable's message.
                view.inVisibleLoading();
                view.visibleNoData();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

}
