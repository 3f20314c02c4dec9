/*
 * Response envelope whose only typed payload is the data string holding the order number; map,
 * list and token stay untyped.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

/**
 * 充值订单信息
 */
public class RechargeOrderVO implements BaseModel {

    public int count;
    public int allPageNumber;
    //订单编号
    public String data;

    public Object map;
    public Object list;
    public Object token;

}
