/*
 * Searches goods inside one shop through the app_search endpoint and returns the SearchGoodListVO
 * page to SearchShopGoodFragment. Unlike the general goods search, shopId is always sent as its
 * number, even when it is 0, and no category filters are sent. Both callbacks clear the progress
 * and loading indicators first.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.SearchShopGoodFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.SearchGoodListVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 店铺商品搜索
 */
public class SearchShopGoodAppointer extends BaseAppointer<SearchShopGoodFragment>{
    public SearchShopGoodAppointer(SearchShopGoodFragment view) {
        super(view);
    }

    /**
     * Builds every parameter as a decimal string; for example, pageNum 1, pageSize 20, shopId 8
     * and type 2 give "1", "20", "8" and "2". The request runs asynchronously, so this method
     * returns before any result arrives.
     */
    public void app_search(int pageNum, int pageSize, int shopId, int type, String keyword){
        Map<String, String> param = Datas.paramsOf(
                "token",AccountUtil.getInstance().getToken(),
                "pageNum",pageNum+"",
                "pageSize",pageSize+"",
                "type",type+"",
                "keyword",keyword,
                "shopId",shopId+""
        );
        ServiceUtil.createService(APIService.class)
                .app_search(param)
                .enqueue(new Callback<ApiResponseBody<SearchGoodListVO>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<SearchGoodListVO>> call, Response<ApiResponseBody<SearchGoodListVO>> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        if(!response.isSuccessful()){
                            view.showToast(response.message());
                            return;
                        }
                        view.respListData(response.body().getResult());
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<SearchGoodListVO>> call, Throwable t) {
                        // A failed call hands null to respListData and then shows the throwable's
                        // message.
                        view.respListData(null);
                        view.dismissProgress();
                        view.inVisibleLoading();
                        view.showToastCustomWrong(t.getMessage());
                    }
                });
    }
}
