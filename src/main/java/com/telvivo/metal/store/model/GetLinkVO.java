/*
 * Response wrapper whose data is a single string, while map, list and token stay untyped Object.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

public class GetLinkVO implements BaseModel {
    public String data;
    public int count;
    public int allPageNumber;
    public Object map;
    public Object list;
    public Object token;
}
