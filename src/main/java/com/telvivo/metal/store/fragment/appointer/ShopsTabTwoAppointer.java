/*
 * Loads one page of a shop's goods search for ShopsTabTwoFragment through a single Retrofit call
 * and passes the page to respListData, or null when the call fails.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.ShopsTabTwoFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.SearchGoodListVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopsTabTwoAppointer extends BaseAppointer<ShopsTabTwoFragment> {

    public ShopsTabTwoAppointer(ShopsTabTwoFragment v) {
        super(v);
    }
    public void app_search(int pageNum,int pageSize,int shopId,int type){

        // All four ints go out as strings beside the token; for page 2 of 20 for shop 5 with type
        // 1 this sends pageNum "2", pageSize "20", type "1", shopId "5". No progress view is
        // opened here, yet both callbacks close progress and loading.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "pageNum",""+pageNum,
                "pageSize",""+pageSize,
                "type",""+type,
                "shopId",""+shopId
        );
        ServiceUtil.createService(APIService.class).app_search(params).enqueue(new Callback<ApiResponseBody<SearchGoodListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SearchGoodListVO>> call, Response<ApiResponseBody<SearchGoodListVO>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<SearchGoodListVO>> call, Throwable t) {
                // Null is delivered before the toast, so respListData must handle null as a failed
                // page.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());


            }
        });
    }
}
