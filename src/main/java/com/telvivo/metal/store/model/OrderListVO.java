/*
 * Response wrapper typed so that list holds OrderVO entries, while data, map and token stay
 * untyped.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class OrderListVO implements BaseModel {

    public Object data;
    public int count;
    public int allPageNumber;
    public Object map;
    public List<OrderVO> list;
    public Object token;
}
