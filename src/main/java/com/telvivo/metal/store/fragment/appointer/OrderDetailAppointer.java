/*
 * Drives the order detail screen. It loads one order, loads a WayDetailVO by id, and sends the
 * confirm-receipt, delete and cancel actions for an order id. Each is an asynchronous Retrofit
 * call whose callback reports to the OrderDetailFragment in the inherited view field. The two load
 * calls start no progress indicator themselves, yet their callbacks still dismiss progress and
 * hide all state views, while each action first calls showProgress. Confirming receipt chains into
 * a fresh order_detail for the same id and an event-bus reload of the order list.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.event.DispatchEventBusUtils;
import com.telvivo.metal.store.fragment.OrderDetailFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.OrderDetailVO;
import com.telvivo.metal.store.model.WayDetailVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailAppointer extends BaseAppointer<OrderDetailFragment> {

    public OrderDetailAppointer(OrderDetailFragment view) {
        super(view);
    }

    /**
     * Only the token and the order id are sent. Nothing here starts a progress indicator before
     * the request, but both callbacks still call dismissProgress, inVisibleLoading and
     * inVisibleAll on return.
     */
    public void order_detail(int orderId) {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "orderId", "" + orderId
        );
        ServiceUtil.createService(APIService.class).order_detail(params).enqueue(new Callback<ApiResponseBody<OrderDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderDetailVO>> call, Response<ApiResponseBody<OrderDetailVO>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                // inVisibleAll runs before the success check, so state views are hidden whether
                // the reply is 2xx or not.
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respOrderDetail(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderDetailVO>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.inVisibleAll();
                view.showToastCustomWrong(t.getMessage());
                // On a transport failure respOrderDetail still runs, with null, so the fragment
                // has to accept a null order detail.
                view.respOrderDetail(null);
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
                // On success the order is fetched again with the same id, so the screen is redrawn
                // from server data; that fetch's callbacks clear progress and state views a second
                // time. The list reload event is sent right after enqueueing, without waiting for
                // the refetch to return.
                order_detail(orderId);
                //刷新订单列表
                DispatchEventBusUtils.sendOrderListReload();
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
    public void del_order(int orderId) {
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
                // Delete and cancel report success only through respDelorder or respCancelorder,
                // with no data. Unlike get_good, they neither refetch the order nor send the list
                // reload event.
                view.respDelorder();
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
    public void way_detail(int id) {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", "" + id
        );
        ServiceUtil.createService(APIService.class).way_detail(params).enqueue(new Callback<ApiResponseBody<WayDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<WayDetailVO>> call, Response<ApiResponseBody<WayDetailVO>> response) {
                // Both callbacks of way_detail call dismissProgress and inVisibleAll but never
                // inVisibleLoading.
                view.dismissProgress();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // sortListUp is called on the result before the fragment receives it, so
                // respWayDetail gets the bean after that method has run.
                WayDetailVO bean=response.body().getResult();
                bean.sortListUp();
                view.respWayDetail(bean);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<WayDetailVO>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleAll();
                // A failure here shows the throwable's message with plain showToast, not
                // showToastCustomWrong.
                view.showToast(t.getMessage());
            }
        });
    }
}
