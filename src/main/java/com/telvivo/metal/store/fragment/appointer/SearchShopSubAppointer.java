/*
 * Performs the shop search for SearchShopSubFragment against the app_search_shop endpoint and
 * returns a SearchShopListVO page. Success and HTTP-error handling match the other search
 * appointers. A failed call also resets the fragment's placeholders: all state views are hidden,
 * then the no-network view is shown for a ConnectException or the no-data view for an
 * ApiException.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.SearchShopSubFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.SearchShopListVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 店铺搜索
 */
public class SearchShopSubAppointer extends BaseAppointer<SearchShopSubFragment>{
    public SearchShopSubAppointer(SearchShopSubFragment view) {
        super(view);
    }

    /**
     * Shop search on the app_search_shop endpoint with type fixed at 5. A firstTypeId, secondTypeId or shopId of 0
     * is sent as an empty string.
     */
    public void app_search(String keyword, int pageNum, int pageSize, int firstTypeId, int secondTypeId, int shopId){
        // The parameters are built here, so the token reflects the account at call time, and
        // keyword is passed through as given.
        Map<String, String> param = Datas.paramsOf("token",AccountUtil.getInstance().getToken(),
                "pageNum",pageNum+"",
                "pageSize",pageSize+"",
                "type",5+"",
                "firstTypeId",firstTypeId == 0 ? "" : firstTypeId+"",
                "secondTypeId",secondTypeId == 0 ? "" : secondTypeId+"",
                "shopId",shopId == 0 ? "" : shopId+"",
                "keyword",keyword
        );
        ServiceUtil.createService(APIService.class)
                .app_search_shop(param)
                .enqueue(new Callback<ApiResponseBody<SearchShopListVO>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<SearchShopListVO>> call, Response<ApiResponseBody<SearchShopListVO>> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        if(!response.isSuccessful()){
                            view.showToast(response.message());
                            return;
                        }
                        view.respList(response.body().getResult());
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<SearchShopListVO>> call, Throwable t) {
                        // Null is delivered first, then inVisibleAll hides every state view, so at
                        // most one placeholder is shown below.
                        view.respList(null);
                        view.dismissProgress();
                        view.inVisibleAll();
                        // Any other throwable type leaves all state views hidden and only shows
                        // the toast; the message toast is shown in every failure case.
                        if(t instanceof ConnectException){
                            view.visibleNoNetWork();
                        }else if(t instanceof ApiException){
                            view.visibleNoData();
                        }
                        view.showToastCustomWrong(t.getMessage());
                    }
                });
    }
}
