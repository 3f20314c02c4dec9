/*
 * Holds the payment string in data and, in map, the order id and order type that the payment
 * belongs to.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

/**
 * 支付包支付 返回的 付款字符串
 */
public class RespAlipayVo implements BaseModel {

    public int count;
    public int allPageNumber;
    public String data;
    public MapBean map;

    public static class MapBean implements BaseModel {
        public int orderId;
        public int orderType;

    }
}
