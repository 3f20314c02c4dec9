/*
 * Response wrapper typed so that data holds one AddressVO, while map, list and token stay untyped
 * Object.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

public class AddressDetailVO implements BaseModel {
    public AddressVO data;
    public int count;
    public int allPageNumber;
    public Object map;
    public Object list;
    public Object token;
}
