/*
 * Runs a keyword product search and passes the SearchGoodVO result to the fragment. Empty keywords
 * are ignored, and only network failures are shown to the user.
 */
package com.telvivo.metal.store.fragment.appointer;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.SearchFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.SearchGoodVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchAppointer extends BaseAppointer<SearchFragment> {
    public SearchAppointer(SearchFragment fragment) {
        super(fragment);
    }

    public void search_good(String keyword) {
        // A null or empty keyword returns before any request, and the fragment gets no callback at
        // all.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        Map<String, String> paramsOf = Datas.paramsOf("token",AccountUtil.getInstance().getToken(),"keyword",keyword);
        ServiceUtil.createService(APIService.class).search_good(paramsOf).enqueue(new Callback<ApiResponseBody<SearchGoodVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SearchGoodVO>> call, Response<ApiResponseBody<SearchGoodVO>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                // Loading and all state views are hidden before the success check, so a failed
                // HTTP response ends with nothing shown.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    // No toast here: an unsuccessful HTTP response is dropped silently, unlike in
                    // the other appointers.
                    return;
                }
                view.respSearchGood(response.body().getResult());

            }

            @Override
            public void onFailure(Call<ApiResponseBody<SearchGoodVO>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.inVisibleAll();
                // Only transport failures reach the user, through the custom error toast.
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }
}
