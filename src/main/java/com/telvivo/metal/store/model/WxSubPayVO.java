/*
 * The fields mirror WeChat's pay request. Because package is a Java keyword, the packageX field is
 * mapped to the "package" key through Gson's SerializedName.
 */
package com.telvivo.metal.store.model;

import com.google.gson.annotations.SerializedName;
import com.telvivo.base.lib.base.BaseModel;

/**
 * WeChat's pay parameters from wei_pay_code, handed to WeChat as they come.
 */
public class WxSubPayVO implements BaseModel {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    @SerializedName("package")
    public String packageX;
    public String sign;
}
