/*
 * Response wrapper typed so that list holds CartVO entries, while data, map and token stay untyped
 * Object.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class CartListVO implements BaseModel {
    public Object data;
    public int count;
    public int allPageNumber;
    public Object map;
    public List<CartVO> list;
    public Object token;
}
