/*
 * Runs the category page's three network requests: a keyword search, the second-level type list
 * for a first-level type, and the goods list. Each public method builds a parameter map that
 * carries the token read from AccountUtil at call time and enqueues a Retrofit call through
 * APIService. Its callback first hides the fragment's progress and loading indicators and then
 * hands the unwrapped result to a matching resp… method on the fragment held as view. Calls are
 * asynchronous and keep no state here, so several may be in flight and finish in any order.
 */
package com.telvivo.metal.store.fragment.appointer;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.CategoryPageFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.GoodListVO;
import com.telvivo.metal.store.model.SearchGoodVO;
import com.telvivo.metal.store.model.SecondTypeListVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every callback below talks to the fragment passed to the constructor, which the base class
 * exposes as view.
 */
public class CategoryPageAppointer extends BaseAppointer<CategoryPageFragment> {
    public CategoryPageAppointer(CategoryPageFragment view) {
        super(view);
    }

    //T_搜索商品
    public void search_good(String keyword) {
        // TextUtils.isEmpty is true for both null and "", so a blank keyword returns before any
        // request; no indicator changes and the fragment gets no callback.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Arguments alternate key, value; the token is fetched on every call, so a token changed
        // since the last call is the one sent.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
                , "keyword", keyword
        );
        ServiceUtil.createService(APIService.class)
                .search_good(params)
                .enqueue(
                        new Callback<ApiResponseBody<SearchGoodVO>>() {
                            @Override
                            public void onResponse(Call<ApiResponseBody<SearchGoodVO>> call, Response<ApiResponseBody<SearchGoodVO>> response) {
                                // The indicators are hidden before the success check so none stays
                                // on screen once the request ends. This method shows no loading
                                // view itself, so these calls hide whatever the caller showed.
                                view.dismissProgress();
                                view.inVisibleLoading();
                                view.inVisibleAll();
                                // isSuccessful is false for any HTTP status outside 200–299; this
                                // branch returns without a toast, while the other two methods here
                                // toast response.message().
                                if (!response.isSuccessful()) {
                                    return;
                                }
                                // getResult unwraps the payload from the ApiResponseBody envelope
                                // that Retrofit's converter decoded.
                                view.respSearchGood(response.body().getResult());
                            }

                            @Override
                            public void onFailure(Call<ApiResponseBody<SearchGoodVO>> call, Throwable t) {
                                view.dismissProgress();
                                view.inVisibleLoading();
                                view.inVisibleAll();
                                // onFailure receives connection and conversion errors, and the
                                // throwable's message is shown as a custom error toast.
                                view.showToastCustomWrong(t.getMessage());
                            }
                        }
                );
    }

    //T_请求二级分类列表
    public void good_second_type_list(int goodFirstType) {
        // The loading view is shown before the call is enqueued, so it stays up for the whole
        // request until a callback hides it.
        view.visibleLoading();
        // The int id is sent as text, for example 12 becomes "12".
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
                , "id", goodFirstType + ""
        );
        ServiceUtil.createService(APIService.class)
                .good_second_type_list(params)
                .enqueue(
                        new Callback<ApiResponseBody<SecondTypeListVO>>() {
                            @Override
                            public void onResponse(Call<ApiResponseBody<SecondTypeListVO>> call, Response<ApiResponseBody<SecondTypeListVO>> response) {
                                view.dismissProgress();
                                view.inVisibleLoading();
                                view.inVisibleAll();
                                if (!response.isSuccessful()) {
                                    // response.message() is the HTTP reason phrase of the non-2xx
                                    // reply.
                                    view.showToast(response.message());
                                    return;
                                }
                                view.respSecondTypeList(response.body().getResult());
                            }

                            @Override
                            public void onFailure(Call<ApiResponseBody<SecondTypeListVO>> call, Throwable t) {
                                view.dismissProgress();
                                view.inVisibleLoading();
                                view.inVisibleAll();
                                view.showToastCustomWrong(t.getMessage());
                            }
                        }
                );
    }

    //T_商品列表
    public void good_list() {
        // Only the token is sent: no paging or filter parameters.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        ServiceUtil.createService(APIService.class)
                .good_list(params)
                .enqueue(
                        new Callback<ApiResponseBody<GoodListVO>>() {
                            @Override
                            public void onResponse(Call<ApiResponseBody<GoodListVO>> call, Response<ApiResponseBody<GoodListVO>> response) {
                                // Unlike the two methods above, neither callback here calls
                                // inVisibleAll.
                                view.dismissProgress();
                                view.inVisibleLoading();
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
                        }
                );
    }
}
