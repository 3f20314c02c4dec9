/*
 * Loads one page of recommended goods for the choose-list fragment. The single method sends the
 * token, the page number and size, a fixed type of "1" and the keyword through APIService, then
 * clears the fragment's progress and loading indicators and passes the unwrapped result to
 * respGoodList. A non-2xx reply or a failed call ends with a toast instead, and the list callback
 * is not invoked.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.ChooseListFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.RecoGoodlistVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseListAppointer extends BaseAppointer<ChooseListFragment> {

    public ChooseListAppointer(ChooseListFragment view) {
        super(view);
    }

    /**
     * 获取推荐商品列表
     *
     * @param pageNum  第几页
     * @param pageSize 每页条数
     * @param keyword  搜索词，null 时不发送
     */
    public void reco_good_list(int pageNum, int pageSize, String keyword) {
        // Page numbers are sent as text, so pageNum 2 and pageSize 20 become "2" and "20"; type is
        // always "1" for this screen.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "pageNum", pageNum + "",
                "pageSize", pageSize + "",
                "type", "1",
                "keyword", keyword
        );
        ServiceUtil.createService(APIService.class)
                .reco_good_list(params)
                .enqueue(new Callback<ApiResponseBody<RecoGoodlistVO>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<RecoGoodlistVO>> call, Response<ApiResponseBody<RecoGoodlistVO>> response) {
                        // Both indicators are hidden before the status check, so they clear on
                        // every reply, good or bad.
                        view.dismissProgress();
                        view.inVisibleLoading();
                        // A non-2xx status shows the HTTP reason phrase and skips respGoodList, so
                        // the fragment keeps its current list.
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
                        // Connection or conversion errors come here, and the message goes to the
                        // custom error toast.
                        view.showToastCustomWrong(t.getMessage());
                    }
                });

    }
}
