/*
 * Loads one page of a product's reviews for the comment-list fragment. The single method sends
 * paging values, the product id and two filter flags, all as text next to the token, and enqueues
 * the request through APIService. On a 2xx reply it hides the fragment's indicators and passes the
 * unwrapped result to respListData. A failed call also reaches respListData, with null, while a
 * non-2xx reply only shows a toast.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.CommentListFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.CommentVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentListAppointer extends BaseAppointer<CommentListFragment> {

    public CommentListAppointer(CommentListFragment view) {
        super(view);
    }

    /**
     * 获取商品评价列表
     *
     * @param goodId     商品id
     * @param isPicType  是否有图
     * @param isDateType 是否最新评价
     */
    public void commentList(int pageNum, int pageSize, int goodId, int isPicType, int isDateType) {
        // Each int is sent as its decimal text, so isPicType 1 with isDateType 0 sends "1" and
        // "0"; how the flags filter is up to the server.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "pageNum", pageNum + "",
                "pageSize", pageSize + "",
                "goodId", goodId + "",
                "isPicType", isPicType + "",
                "isDateType", isDateType + ""
        );
        ServiceUtil.createService(APIService.class)
                .commentList(params)
                .enqueue(new Callback<ApiResponseBody<CommentVO>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<CommentVO>> call, Response<ApiResponseBody<CommentVO>> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        // On a non-2xx status respListData is not called, unlike the failure path
                        // below, so the list is left as it was.
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }
                        view.respListData(response.body().getResult());
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<CommentVO>> call, Throwable t) {
                        // respListData runs with null before the toast so the fragment's list
                        // handler also runs when the call fails; null stands for no result.
                        view.respListData(null);
                        view.dismissProgress();
                        view.inVisibleLoading();
                        // Shows the throwable's message in the custom error toast after the
                        // indicators are gone.
                        view.showToastCustomWrong(t.getMessage());
                    }
                });

    }
}
