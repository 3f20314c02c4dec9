/*
 * Starts payment for an order or a recharge, routing by payType. Values 1 and 2 are redirected to
 * ali_pay and wei_pay_code, which fetch payment data, wrap it in a RespPayOrderBean and call
 * respPayOrder with the original payType. Any other payType posts straight to the pay_order or
 * rechargePayType endpoint and hands the result to respPayOrderTest. All requests carry the
 * account token, and every callback clears the progress and loading indicators before reporting
 * back.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.PayTypeFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.RespAlipayVo;
import com.telvivo.metal.store.model.RespPayOrderBean;
import com.telvivo.metal.store.model.RespWeipaycodeVo;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @des 支付方式
 */
public class PayTypeAppointer extends BaseAppointer<PayTypeFragment> {
    public PayTypeAppointer(PayTypeFragment fragment) {
        super(fragment);
    }

    /**
     * 支付
     *
     * @param payType
     * @param orderId
     * @param amount
     */
    public void pay_order(int payType, String orderId, double amount) {
        // payType 1 and 2 return early, so only other values reach the generic endpoint below. The
        // "" + orderId concatenation turns a null orderId into the text "null".
        if (payType == 1) {
            ali_pay(payType,  "" + orderId);
            return;
        }

        if (payType == 2) {
            // amount is used only on this branch; the generic request below does not send it.
            wei_pay_code(payType,  "" + orderId, amount);
            return;
        }

        view.showProgress();
        // The order goes under the key orderId here, while rechargePayType sends its id under
        // orderCode.
        Map<String, String> paramsOf = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "payType", payType + "",
                "orderId", "" + orderId
        );
        ServiceUtil.createService(APIService.class).pay_order(paramsOf).enqueue(new Callback<ApiResponseBody<RespPayOrderBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RespPayOrderBean>> call, Response<ApiResponseBody<RespPayOrderBean>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Success for types other than 1 and 2 goes to respPayOrderTest rather than
                // respPayOrder, and without the payType.
                view.respPayOrderTest(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RespPayOrderBean>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

    /**
     * 支付
     *
     * @param payType
     * @param orderCode
     * @param amount
     */
    public void rechargePayType(int payType, String orderCode, double amount) {
        // Same routing as pay_order, but orderCode is passed on without string concatenation, so a
        // null stays null.
        if (payType == 1) {
            ali_pay(payType, orderCode);
            return;
        }

        if (payType == 2) {
            wei_pay_code(payType, orderCode, amount);
            return;
        }

        view.showProgress();
        Map<String, String> paramsOf = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "payType", payType + "",
                "orderCode", orderCode
        );
        // Recharge payments use their own endpoint, with the same response type and view handler
        // as orders.
        ServiceUtil.createService(APIService.class).rechargePayType(paramsOf).enqueue(new Callback<ApiResponseBody<RespPayOrderBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RespPayOrderBean>> call, Response<ApiResponseBody<RespPayOrderBean>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respPayOrderTest(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RespPayOrderBean>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }


    /**
     * 获取订单支付信息
     */
    public void ali_pay(int payType, String orderId) {
        // payType is not sent; it is only handed back to respPayOrder with the result. The request
        // uses a fixed type of "2" and sends the id under the key orderCode.
        view.showProgress();
        Map<String, String> paramsOf = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "type", "2",
                "orderCode", orderId
        );
        ServiceUtil.createService(APIService.class).ali_pay(paramsOf).enqueue(new Callback<ApiResponseBody<RespAlipayVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RespAlipayVo>> call, Response<ApiResponseBody<RespAlipayVo>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                RespAlipayVo result = response.body().getResult();
                // The payment data in result.data seeds the bean. orderType and orderId are copied
                // from result.map only when map is present.
                RespPayOrderBean respPayOrderBean = new RespPayOrderBean(result.data);
                if (result.map != null) {
                    respPayOrderBean.orderType = result.map.orderType;
                    respPayOrderBean.orderId = result.map.orderId;
                }
                view.respPayOrder(payType, respPayOrderBean);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RespAlipayVo>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

    /**
     * 获取订单支付信息 微信二维码支付
     *
     * @param payType
     * @param orderId
     * @param amount
     */
    public void wei_pay_code(int payType, String orderId, double amount) {
        view.showProgress();
        // amount is sent via Double.toString, so 10 becomes "10.0" and 12.5 becomes "12.5".
        Map<String, String> paramsOf = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "type", "2",
                "amount", amount + "",
                "orderCode", orderId
        );
        ServiceUtil.createService(APIService.class).wei_pay_code(paramsOf).enqueue(new Callback<ApiResponseBody<RespWeipaycodeVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RespWeipaycodeVo>> call, Response<ApiResponseBody<RespWeipaycodeVo>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                RespWeipaycodeVo result = response.body().getResult();

                // Built the same way as in ali_pay, so the fragment handles both payment routes
                // through one RespPayOrderBean shape.
                RespPayOrderBean respPayOrderBean = new RespPayOrderBean(result.data);
                if (result.map != null) {
                    respPayOrderBean.orderType = result.map.orderType;
                    respPayOrderBean.orderId = result.map.orderId;
                }
                view.respPayOrder(payType, respPayOrderBean);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RespWeipaycodeVo>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

}
