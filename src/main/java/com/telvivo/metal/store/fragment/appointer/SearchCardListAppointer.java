/*
 * Builds a paged goods-list query for the card search screen, sends it to the good_list endpoint
 * and passes the result or an error back to SearchCardListFragment. Each call creates a fresh
 * APIService, and both callbacks close the progress and loading indicators before anything else.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.SearchCardListFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.GoodListVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchCardListAppointer extends BaseAppointer<SearchCardListFragment> {

    public SearchCardListAppointer(SearchCardListFragment view) {
        super(view);
    }

    /**
     * Fetches one page of goods filtered by keyword and category, with every number sent as a
     * decimal string. A secondTypeId of 0 becomes an empty string (0 → "", 12 → "12"), while
     * firstTypeId is always sent as its number, so 0 goes out as "0".
     */
    public void good_list(int pageNum, int pageSize, int firstTypeId, int secondTypeId, String keyword) {
        Map<String, String> param = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "pageNum", pageNum + "", "pageSize", pageSize + "", "keyword", keyword,
                "firstTypeId", firstTypeId + "", "secondTypeId", secondTypeId == 0 ? "" : secondTypeId + ""
        );
        APIService apiService = ServiceUtil.createService(APIService.class);
        apiService.good_list(param).enqueue(new Callback<ApiResponseBody<GoodListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GoodListVO>> call, Response<ApiResponseBody<GoodListVO>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                // A non-2xx HTTP status shows the status message and never reaches respGoodList.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respGoodList(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GoodListVO>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }
}
