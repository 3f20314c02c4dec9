/*
 * Order info returned after an order is created; each constructor fills only one payload, the
 * payment string or the map, leaving orderId and orderType at zero.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

/**
 * 生成订单成功后返回的订单信息
 */
public class RespPayOrderBean implements BaseModel {

    //订单id
    public int orderId;
    public int orderType;
    //支付时需要用到的 支付字符串
    public String data;

    public WxSubPayVO map;

    public RespPayOrderBean(String data) {
        this.data = data;
    }

    public RespPayOrderBean(WxSubPayVO map) {
        this.map = map;
    }

    public RespPayOrderBean() {
    }
}
