/*
 * Response wrapper whose map returns orderId, orderCode and a double price. These match the price
 * and orderCode arguments taken by PayTypeBean's factories.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

public class OrderSettleVO implements BaseModel {

    public Object data;
    public int count;
    public int allPageNumber;
    public MapBean map;
    public Object list;
    public Object token;

    public static class MapBean {
        public int orderId;
        public String orderCode;
        public double price;
    }
}
