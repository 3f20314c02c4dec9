/*
 * Requests the index data for the coupon-list dialog fragment, sending only the token through
 * APIService. On a reply the callback hides the progress and loading indicators and toasts the
 * reason for a non-2xx status. On a failed call it hides every state view and then picks which one
 * to show by the type of the throwable before showing the error message.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.DialogCouponListFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.HomeIndexVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DialogCouponListAppointer extends BaseAppointer<DialogCouponListFragment> {

    public DialogCouponListAppointer(DialogCouponListFragment view) {
        super(view);
    }

    /**
     * Fire-and-forget: the method returns right away and all effects happen in the callbacks.
     */
    public void s_index() {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        ServiceUtil.createService(APIService.class)
                .s_index(params)
                .enqueue(new Callback<ApiResponseBody<HomeIndexVO>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<HomeIndexVO>> call, Response<ApiResponseBody<HomeIndexVO>> response) {
                        // This callback only clears the two indicators and, for a non-2xx status,
                        // toasts the HTTP reason phrase.
                        view.dismissProgress();
                        view.inVisibleLoading();
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<HomeIndexVO>> call, Throwable t) {
                        view.dismissProgress();
                        // Every state view is hidden first so that at most one of the two below
                        // ends up visible.
                        view.inVisibleAll();

                        // A ConnectException, meaning the connection could not be made, shows the
                        // no-network view; an ApiException shows the no-data view; any other
                        // throwable shows neither and only the toast appears.
                        if (t instanceof ConnectException) {
                            view.visibleNoNetWork();
                        } else if (t instanceof ApiException) {
                            view.visibleNoData();
                        }
                        view.showToastCustomWrong(t.getMessage());
                    }
                });
    }
}
