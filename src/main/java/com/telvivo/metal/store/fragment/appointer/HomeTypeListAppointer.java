/*
 * Requests one page of goods for a home category list and passes the result to the fragment's
 * respGoodList. The token comes from AccountUtil when the call is built, and the fragment's
 * progress and loading views are hidden on every response or failure.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.HomeTypeListFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.GoodListVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeTypeListAppointer extends BaseAppointer<HomeTypeListFragment> {
    public HomeTypeListAppointer(HomeTypeListFragment view) {
        super(view);
    }

    public void good_list(int pageNum, int pageSize, int id) {
        // An id of 0 sends firstTypeId as an empty string; any other id goes as its decimal text,
        // e.g. 7 gives "7". pageNum and pageSize become strings without range checks.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "pageNum", pageNum + "",
                "pageSize", pageSize + "",
                "firstTypeId", id != 0 ? id + "" : ""
        );

        ServiceUtil.createService(APIService.class).good_list(params).enqueue(new Callback<ApiResponseBody<GoodListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GoodListVO>> call, Response<ApiResponseBody<GoodListVO>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                // A non-2xx status shows the HTTP status message and returns before respGoodList;
                // failures that reach onFailure instead toast the throwable's message.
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
