/*
 * Response wrapper whose map is a LoginTokenBean and whose top-level token is a string.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

public class LoginVO implements BaseModel {
    public Object data;
    public int count;
    public int allPageNumber;
    public LoginTokenBean map;
    public Object list;
    public String token;
}
