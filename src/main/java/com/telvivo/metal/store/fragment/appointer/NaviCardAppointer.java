/*
 * Loads goods categories on two levels for NaviCardFragment and sends the current token from
 * AccountUtil with each request. good_first_type_list drives the fragment's loading, no-network
 * and no-data views. good_second_type_list fetches the children of one first-level id and reports
 * failures only as a toast. Results go to respFirstTypeList and respSecondTypeList.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.NaviCardFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.FirstTypeListVO;
import com.telvivo.metal.store.model.SecondTypeListVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NaviCardAppointer extends BaseAppointer<NaviCardFragment> {

    public NaviCardAppointer(NaviCardFragment appointView) {
        super(appointView);
    }

    /**
     * 获取商品的一级分类接口
     */
    public void good_first_type_list() {
        // The loading view is shown instead of calling showProgress, yet both callbacks still call
        // dismissProgress.
        view.visibleLoading();
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        ServiceUtil.createService(APIService.class).good_first_type_list(map).enqueue(new Callback<ApiResponseBody<FirstTypeListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<FirstTypeListVO>> call, Response<ApiResponseBody<FirstTypeListVO>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                // All state views are hidden before the status is checked, so a non-2xx response
                // leaves them hidden and shows only a toast.
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                view.respFirstTypeList(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<FirstTypeListVO>> call, Throwable t) {
                // Failures deliver null to respFirstTypeList before the state views change, so the
                // fragment must accept a null result.
                view.respFirstTypeList(null);
                view.dismissProgress();
                view.inVisibleAll();
                // A ConnectException shows the no-network view and an ApiException shows the
                // no-data view. Any other throwable leaves every state view hidden with no
                // message.
                if(t instanceof ConnectException){
                    view.visibleNoNetWork();
                }else if(t instanceof ApiException){
                    view.visibleNoData();
                }
            }
        });
    }

    /**
     * 获取商品的二级分类
     */
    public void good_second_type_list(int id) {
        // No loading view is shown when this starts, though both callbacks hide it. The id is sent
        // as decimal text, so 12 becomes "12".
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id", id + "");
        ServiceUtil.createService(APIService.class).good_second_type_list(map).enqueue(new Callback<ApiResponseBody<SecondTypeListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SecondTypeListVO>> call, Response<ApiResponseBody<SecondTypeListVO>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respSecondTypeList(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<SecondTypeListVO>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                // Unlike the first-level failure path, this path neither calls respSecondTypeList
                // nor changes the no-data or no-network views.
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }
}
