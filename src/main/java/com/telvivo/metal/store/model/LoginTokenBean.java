/*
 * Login result fields: profile strings, a user_type int and the token string.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

public class LoginTokenBean implements BaseModel {
    public String headPic;
    public String nickname;
    public int user_type;
    public String tel;
    public String token;
}
