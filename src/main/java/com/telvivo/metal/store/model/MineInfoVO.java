/*
 * Response wrapper whose map is a UserInfoBean, while data, list and token stay untyped.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

public class MineInfoVO implements BaseModel {
    public Object data;
    public int count;
    public int allPageNumber;
    public UserInfoBean map;
    public Object list;
    public Object token;
}
