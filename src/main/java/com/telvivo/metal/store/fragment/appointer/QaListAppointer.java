/*
 * Fetches one page of questions matching a keyword and passes the QalistVO result to the fragment
 * through respGoodList. On failure it toasts the HTTP message or the exception text.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.QaListFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.QalistVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QaListAppointer extends BaseAppointer<QaListFragment> {
    public QaListAppointer(QaListFragment fragment) {
        super(fragment);
    }
    /**
     * 获取问题列表
     */
    public void qa_list(int pageNum, int pageSize, String keyword) {
        // No progress is shown before the request, though both callbacks dismiss it. keyword is
        // passed as given, and page values go as decimal text, so page 2 of size 20 sends "2" and
        // "20".
        Map<String, String> paramsOf = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "pageNum", pageNum + "",
                "pageSize", pageSize + "",
                "keyword", keyword
        );
        ServiceUtil.createService(APIService.class).qa_list(paramsOf).enqueue(new Callback<ApiResponseBody<QalistVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<QalistVO>> call, Response<ApiResponseBody<QalistVO>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The question list is delivered through respGoodList.
                view.respGoodList(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<QalistVO>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                // Network errors end with the custom error toast carrying the exception message.
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }
}
