/*
 * Loads the home screen data for NaviHomeFragment and hands each result back through the
 * fragment's resp and visibility methods. Loading is a chain: app_index_couponList fetches the
 * coupon list, and whatever the outcome it calls respIndexCouponList, which starts s_index with
 * the coupon result or null. The index request therefore starts only after the coupon request has
 * finished, and respIndex receives both together. addCoupon and get_link are separate requests
 * that need a logged-in account, and each request reports to the view from its Retrofit Callback.
 */
package com.telvivo.metal.store.fragment.appointer;

import android.support.v7.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.NaviHomeFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.GetLinkVO;
import com.telvivo.metal.store.model.HomeIndexVO;
import com.telvivo.metal.store.model.IndexCouponListVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NaviHomeAppointer extends BaseAppointer<NaviHomeFragment> {

    public NaviHomeAppointer(NaviHomeFragment view) {
        super(view);
    }

    /**
     * Requests the index with the stored token and passes the result to respIndex along with the
     * coupon bean it was given. That bean may be null, as it is from get_link when logged out or
     * after a failed coupon request. Each outcome calls respIndex once, with null in place of the
     * index when the response is not successful or the call fails.
     */
    public void s_index(IndexCouponListVO bean) {
        Map<String, String> params = Datas.paramsOf("method", "s_index", "token", AccountUtil.getInstance().getToken());
        ServiceUtil.createService(APIService.class)
                .s_index(params)
                .enqueue(new Callback<ApiResponseBody<HomeIndexVO>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<HomeIndexVO>> call, Response<ApiResponseBody<HomeIndexVO>> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        if (response.isSuccessful()) {
                            view.respIndex(response.body().getResult(), bean);
                        } else {
                            view.showToast(response.message());
                            view.respIndex(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<HomeIndexVO>> call, Throwable t) {
                        view.respIndex(null, bean);
                        view.dismissProgress();
                        view.inVisibleAll();
                        // Only two failure kinds get a panel: a ConnectException shows the
                        // no-network state and an ApiException shows the no-data state. Any other
                        // Throwable leaves both hidden and is reported only by the toast below.
                        if (t instanceof ConnectException) {
                            view.visibleNoNetWork();
                        } else if (t instanceof ApiException) {
                            view.visibleNoData();
                        }
                        view.showToastCustomWrong(t.getMessage());
                    }
                });
    }

    /**
     * Starts the home load. The token is added only when an account is logged in, so a logged-out
     * user still sends a coupon list request with just the method parameter.
     */
    public void app_index_couponList() {
        Map<String, String> params = null;
        if (!AccountUtil.getInstance().hasLogin()) {
            params = Datas.paramsOf("method", "s_index");
        } else {
            params = Datas.paramsOf("method", "s_index", "token", AccountUtil.getInstance().getToken());
        }

        ServiceUtil.createService(APIService.class)
                .app_index_couponList(params)
                .enqueue(new Callback<ApiResponseBody<IndexCouponListVO>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<IndexCouponListVO>> call, Response<ApiResponseBody<IndexCouponListVO>> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        if (response.isSuccessful()) {
                            respIndexCouponList(response.body().getResult());
                        } else {
                            // As on a failure, the index still loads, without coupons.
                            view.showToast(response.message());
                            respIndexCouponList(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<IndexCouponListVO>> call, Throwable t) {
                        // Same null fallback as the non-successful branch, so the failure path
                        // still reaches s_index.
                        respIndexCouponList(null);
                        view.dismissProgress();
                        view.inVisibleAll();
                        view.showToastCustomWrong(t.getMessage());
                    }
                });
    }

    /**
     * Forwards the coupon result, possibly null, to s_index; this hop is what links the coupon
     * request to the index request.
     */
    public void respIndexCouponList(IndexCouponListVO bean) {
        s_index(bean);
    }

    /**
     * Claims one coupon, and a logged-out user gets no request and no feedback. On success the
     * ListBean is marked received in place before respAddCoupon runs, so that call sees the
     * updated bean. A non-successful or failed request leaves the bean unchanged.
     */
    public void addCoupon(RecyclerView recyclerView, int position, IndexCouponListVO.ListBean bean){
        if (!AccountUtil.getInstance().hasLogin()) {
            return;
        }

        view.showProgress();
        // The id is sent as text, so id 42 becomes "42".
        Map<String, String> params = Datas.paramsOf("id", bean.id + "", "token", AccountUtil.getInstance().getToken());
        ServiceUtil.createService(APIService.class)
                .addCoupon(params)
                .enqueue(new Callback<ApiResponseBody>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        if (response.isSuccessful()) {
                            view.showToast(response.body().getMessage());
                            bean.isReceive = true;
                            view.respAddCoupon(recyclerView, position);
                        } else {
                            view.showToast(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                        view.dismissProgress();
                        view.inVisibleAll();
                        view.showToastCustomWrong(t.getMessage());
                    }
                });
    }

    /**
     * Fetches a link of the given type for respGetLink. When logged out, it reloads the index with
     * no coupon bean, then sends the user to login, and no link request is made.
     */
    public void get_link(String type) {
        if (!AccountUtil.getInstance().hasLogin()) {
            s_index(null);
            view.goLogin();
            return;
        }

        Map<String, String> params = Datas.paramsOf("type", type, "token", AccountUtil.getInstance().getToken());
        ServiceUtil.createService(APIService.class)
                .get_link(params)
                .enqueue(new Callback<ApiResponseBody<GetLinkVO>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<GetLinkVO>> call, Response<ApiResponseBody<GetLinkVO>> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        if (response.isSuccessful()) {
                            view.respGetLink(response.body().getResult());
                        } else {
                            view.showToast(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<GetLinkVO>> call, Throwable t) {
                        view.dismissProgress();
                        view.inVisibleAll();
                        view.showToastCustomWrong(t.getMessage());
                    }
                });
    }
}
