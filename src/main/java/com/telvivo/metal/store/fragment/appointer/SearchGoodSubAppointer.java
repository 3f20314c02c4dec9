/*
 * Sends a paged goods search with keyword, type, category and shop filters to the app_search
 * endpoint and hands the SearchGoodListVO result to SearchGoodSubFragment. Both callbacks clear
 * the progress and loading indicators. When the call fails outright, the fragment receives null as
 * its list data before the error toast is shown.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.SearchGoodSubFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.SearchGoodListVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *  商品搜索接口
 */
public class SearchGoodSubAppointer extends BaseAppointer<SearchGoodSubFragment>{
    public SearchGoodSubAppointer(SearchGoodSubFragment view) {
        super(view);
    }

    /**
     * Goods search. A firstTypeId, secondTypeId or shopId of 0 is sent as an empty string, while type is always sent as its number.
     */
    public void app_search(int pageNum, int pageSize, String keyword, int type, int firstTypeId, int secondTypeId, int shopId){
        // The token is read from the AccountUtil singleton when the request is built, not when it
        // completes. For example, pageNum 3 and pageSize 20 go out as "3" and "20".
        Map<String, String> param = Datas.paramsOf(
                "token",AccountUtil.getInstance().getToken(),
                "pageNum",pageNum+"",
                "pageSize",pageSize+"",
                "type",type+"",
                "firstTypeId",firstTypeId == 0 ? "" : firstTypeId+"",
                "secondTypeId",secondTypeId == 0 ? "" : secondTypeId+"",
                "shopId",shopId == 0 ? "" : shopId+"",
                "keyword",keyword
                );
        ServiceUtil.createService(APIService.class)
                .app_search(param)
                .enqueue(new Callback<ApiResponseBody<SearchGoodListVO>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<SearchGoodListVO>> call, Response<ApiResponseBody<SearchGoodListVO>> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        // Only a 2xx status reaches respListData; any other status shows the HTTP
                        // status message without calling it.
                        if(!response.isSuccessful()){
                            view.showToast(response.message());
                            return;
                        }
                        view.respListData(response.body().getResult());
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<SearchGoodListVO>> call, Throwable t) {
                        // respListData must tolerate null, because a failed call passes null
                        // rather than an empty result.
                        view.respListData(null);
                        view.dismissProgress();
                        view.inVisibleLoading();
                        view.showToastCustomWrong(t.getMessage());
                    }
                });
    }
}
