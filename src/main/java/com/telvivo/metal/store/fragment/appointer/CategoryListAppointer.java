/*
 * Requests one page of goods for CategoryListFragment, filtered by shop, first- and second-level
 * type and a keyword. good_list turns its arguments into a string parameter map with the account
 * token and enqueues the call asynchronously. On an HTTP success it passes the parsed GoodListVO
 * to respGoodList. Other replies show a toast with the HTTP status message, and a network failure
 * shows an error toast. Both callbacks first dismiss progress and hide loading.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.CategoryListFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.GoodListVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryListAppointer extends BaseAppointer<CategoryListFragment>{
    public CategoryListAppointer(CategoryListFragment view) {
        super(view);
    }

    public void good_list(int pageIndex, int pageSize,int shopId,int firstTypeId,int secondTypeId,String keyword) {
        // A zero shopId or secondTypeId is sent as an empty string, but firstTypeId is always sent
        // as a number. For example, shopId 0, firstTypeId 3 and secondTypeId 0 give "", "3" and
        // "". The keyword is passed through unchanged.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "pageNum", pageIndex + "",
                "pageSize", pageSize + "",
                "keyword", keyword,
                "shopId", shopId==0 ? "" : shopId+"",
                "firstTypeId",  firstTypeId+"",
                "secondTypeId", secondTypeId==0 ? "" : secondTypeId+""
        );
        ServiceUtil.createService(APIService.class).good_list(params).enqueue(new Callback<ApiResponseBody<GoodListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GoodListVO>> call, Response<ApiResponseBody<GoodListVO>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                // Only the result part of the body reaches the fragment, which decides what to do
                // with the page.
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
