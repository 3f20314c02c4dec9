/*
 * Loads the two-level category browser of NaviTypeFragment. good_first_type_list fetches the
 * top-level categories with full loading and error-panel handling. good_second_type_list fetches
 * the children of one category, using an id the caller supplies.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.NaviTypeFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.FirstTypeListVO;
import com.telvivo.metal.store.model.SecondTypeListVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NaviTypeAppointer extends BaseAppointer<NaviTypeFragment> {

    public NaviTypeAppointer(NaviTypeFragment view) {
        super(view);
    }

    /**
     * The only method in this file that shows the loading state itself; the request sends just the
     * token.
     */
    public void good_first_type_list( ){

        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        ServiceUtil.createService(APIService.class)
                .good_first_type_list(params)
                .enqueue(new Callback<ApiResponseBody<FirstTypeListVO>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<FirstTypeListVO>> call, Response<ApiResponseBody<FirstTypeListVO>> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        // inVisibleAll runs on every response before the result branch, so panel
                        // state from an earlier failure does not carry over. A non-successful
                        // response then shows only a toast, and respFirstTypeList is not called.
                        view.inVisibleAll();
                        if (response.isSuccessful()) {
                            view.respFirstTypeList(response.body().getResult());
                        } else {
                            view.showToast(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<FirstTypeListVO>> call, Throwable t) {
                        // A failure delivers null to respFirstTypeList, then resets the panels and
                        // picks no-network for a ConnectException or no-data for an ApiException.
                        // Unlike good_second_type_list, it shows no toast.
                        view.respFirstTypeList(null);
                        view.dismissProgress();
                        view.inVisibleAll();
                        if(t instanceof ConnectException){
                            view.visibleNoNetWork();
                        }else if(t instanceof ApiException){
                            view.visibleNoData();
                        }
                    }
                });
    }

    /**
     * The category id is sent as text, so 5 becomes "5". This method shows no loading state before
     * the request and only hides loading afterwards. A failure shows a toast without calling
     * respSecondTypeList.
     */
    public void good_second_type_list(int id){
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),"id", id + "");
        ServiceUtil.createService(APIService.class)
                .good_second_type_list(params)
                .enqueue(new Callback<ApiResponseBody<SecondTypeListVO>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<SecondTypeListVO>> call, Response<ApiResponseBody<SecondTypeListVO>> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        if (response.isSuccessful()) {
                            view.respSecondTypeList(response.body().getResult());
                        } else {
                            view.showToast(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<SecondTypeListVO>> call, Throwable t) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        view.showToastCustomWrong(t.getMessage());
                    }
                });
    }
}
