/*
 * Backs the paged order list. order_list fetches one page for a status, and get_good, del_order
 * and cancel_order send per-order actions. Each is an asynchronous Retrofit call that reports to
 * the OrderListFragment in the inherited view field, and every request map carries the account
 * token. A failed page load switches to a state view instead of showing a toast, while each action
 * call reports a transport failure through showToastCustomWrong. del_order carries the row
 * position through its callback and hands it back on success.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.OrderListFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.OrderListVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderListAppointer extends BaseAppointer<OrderListFragment> {

    public OrderListAppointer(OrderListFragment view) {
        super(view);
    }

    /**
     * status, pageNum and pageSize are sent as given, each turned to text. For example,
     * order_list(1, 2, 10) sends status=1, pageNum=2 and pageSize=10, and no range check is done
     * here.
     */
    public void order_list(int status, int pageNum,int pageSize) {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "status", "" + status,
                "pageNum", "" + pageNum,
                "pageSize", "" + pageSize
        );
        ServiceUtil.createService(APIService.class).order_list(params).enqueue(new Callback<ApiResponseBody<OrderListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderListVO>> call, Response<ApiResponseBody<OrderListVO>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                // A non-2xx page reply only toasts the status message and, unlike onFailure, sets
                // no state view.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The whole OrderListVO page is handed over; nothing here merges it with earlier
                // pages.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderListVO>> call, Throwable t) {
                view.dismissProgress();
                // On failure all state views are hidden first, then one is chosen: a request that
                // did not get through (no connection, no host, a timeout or a dropped connection)
                // shows the no-network view with its retry, any other ApiException the no-data view.
                view.inVisibleAll();
                int code = ((ApiException) t).getErrorCode();
                if (code == ExceptionHandle.ERROR.NETWORD_ERROR || code == ExceptionHandle.ERROR.NO_NET || code == ExceptionHandle.ERROR.UNKNOWN) {
                    view.visibleNoNetWork();
                } else if (t instanceof ApiException) {
                    view.visibleNoData();
                }
            }
        });
    }
    /*
     * 确认收货
     */
    public void get_good(int orderId) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),

                "orderId", "" + orderId);


        ServiceUtil.createService(APIService.class)
                .get_good(params).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // respgGetgood is called with no arguments, so the order id is not passed back,
                // and unlike the detail screen no list reload event is sent here.
                view.respgGetgood();

            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }
    /*
     *删除订单
     */
    public void del_order(int orderId,int position) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),

                "orderId", "" + orderId);


        ServiceUtil.createService(APIService.class)
                .del_order(params).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // position is captured by the anonymous callback when del_order is called, so it
                // is the row index as it was at request time. Rows must keep their order until the
                // reply arrives for this index to still point at the deleted order.
                view.respDelorder(position);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

    /*
     * 取消订单
     */
    public void cancel_order(int orderId) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),

                "orderId", "" + orderId);


        ServiceUtil.createService(APIService.class)
                .cancel_order(params).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Cancel, like confirm receipt, passes neither data nor a row position to the
                // fragment.
                view.respCancelorder();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }


}
