/*
 * Response wrapper typed so that list holds CartShopVO entries, while data, map and token stay
 * untyped Object.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class CartShopListVO implements BaseModel {
    public Object data;
    public int count;
    public int allPageNumber;
    public Object map;
    public List<CartShopVO> list;
    public Object token;
}
