/*
 * Response wrapper typed so that list holds AddressVO entries, while data, map and token stay
 * untyped Object.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class AddressListVO implements BaseModel {
    public Object data;
    public int count;
    public int allPageNumber;
    public Object map;
    public List<AddressVO> list;
    public Object token;
}
