/*
 * Describes a payment as a type constant, an amount and an order code. Two static factories build
 * it and differ only in the type they set.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

public class PayTypeBean implements BaseModel {
    /**
     * Values stored in type: 1 marks a goods order and 2 a phone charge order.
     */
    public static final int KEY_PAY_ORDER_GOODS = 1;
    public static final int KEY_PAY_ORDER_PHONE_CHARGE = 2;

    public int type;
    public double price;
    public String orderCode;

    //支付商品订单
    public static PayTypeBean getOrderGoodBean(double price, String orderCode) {
        // Neither factory checks its inputs, so a null orderCode or a negative price is stored
        // unchanged.
        PayTypeBean payTypeBean = new PayTypeBean();
        payTypeBean.type = KEY_PAY_ORDER_GOODS;
        payTypeBean.price = price;
        payTypeBean.orderCode = orderCode;
        return payTypeBean;
    }

    //支付充值订单
    public static PayTypeBean getPhoneChargeBean(double price, String orderCode) {
        PayTypeBean payTypeBean = new PayTypeBean();
        payTypeBean.type = KEY_PAY_ORDER_PHONE_CHARGE;
        payTypeBean.price = price;
        payTypeBean.orderCode = orderCode;
        return payTypeBean;
    }
}
