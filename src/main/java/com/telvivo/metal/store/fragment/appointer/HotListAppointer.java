/*
 * Requests one page of recommended goods matching a keyword for the hot list fragment, with type
 * always fixed to "2", and hands the page to respGoodList. Progress and loading views are hidden
 * on each outcome, and errors are reported only as toasts.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.HotListFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.RecoGoodlistVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HotListAppointer extends BaseAppointer<HotListFragment> {
    public HotListAppointer(HotListFragment view) {
        super(view);
    }

    public void reco_good_list(int pageNum, int pageSize, String keyword) {
        // keyword is put in the map as given, with no check for null or empty; pageNum and
        // pageSize become decimal strings, e.g. page 1 of size 20 sends "1" and "20".
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "pageNum", pageNum + "",
                "pageSize", pageSize + "",
                "type", "2",
                "keyword", keyword
        );
        ServiceUtil.createService(APIService.class).reco_good_list(params).enqueue(new Callback<ApiResponseBody<RecoGoodlistVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RecoGoodlistVO>> call, Response<ApiResponseBody<RecoGoodlistVO>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                // An unsuccessful HTTP status toasts its message and returns, so the fragment
                // receives no page for this request.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respGoodList(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RecoGoodlistVO>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }
}
