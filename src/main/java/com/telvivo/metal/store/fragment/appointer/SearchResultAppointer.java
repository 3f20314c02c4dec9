/*
 * Runs a keyword-only goods search for the search result screen through the good_list endpoint,
 * sending just the token, paging values and keyword. On a 2xx response the fragment receives the
 * GoodListVO page, and on any other status it gets a status-message toast. When the call fails
 * outright it receives null plus an error toast.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.SearchResultFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.GoodListVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 搜索结果
 */
public class SearchResultAppointer extends BaseAppointer<SearchResultFragment>{
    public SearchResultAppointer(SearchResultFragment view) {
        super(view);
    }


    /**
     * Requests page pageNum of size pageSize for keyword. No category parameters go into the map,
     * so the query is filtered by keyword alone.
     */
    public void good_list(int pageNum, int pageSize, String keyword){
        Map<String, String> param = Datas.paramsOf("token",AccountUtil.getInstance().getToken(),
                "pageNum",pageNum+"",
                "pageSize",pageSize+"",
                "keyword",keyword
                );
        ServiceUtil.createService(APIService.class)
                .good_list(param)
                .enqueue(new Callback<ApiResponseBody<GoodListVO>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<GoodListVO>> call, Response<ApiResponseBody<GoodListVO>> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        if(!response.isSuccessful()){
                            view.showToast(response.message());
                            return;
                        }
                        view.respListData(response.body().getResult());
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<GoodListVO>> call, Throwable t) {
                        // Null is handed over before the indicators are closed, so the fragment's
                        // list code must handle a missing page.
                        view.respListData(null);
                        view.dismissProgress();
                        view.inVisibleLoading();
                        view.showToastCustomWrong(t.getMessage());
                    }
                });
    }
}
