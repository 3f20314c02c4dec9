/*
 * Holds the logged-in user's profile: id and token, nickname, gender, type, phone, avatar, company
 * and license fields, chat credentials, and counters for followed shops, coupons and orders in
 * each state.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;
import com.google.gson.annotations.SerializedName;

public class UserInfoBean implements BaseModel {

    public String id;

    public String token;

    /**
     * With Gson, value is the key used when writing and the first key tried when reading, and
     * alternate is also accepted when reading; the same holds for gender, user_type and headPic
     * below.
     */
    @SerializedName(alternate = "username", value = "nickname")
    public String nickname;

    @SerializedName(alternate = "sex", value = "gender")
    public String gender;

    //0买/卖 方
    //1填写公司信息后
    @SerializedName(alternate = "userType", value = "user_type")
    public int user_type;

    //账号或手机号码
    public String tel;

    @SerializedName(alternate = "userHead", value = "headPic")
    public String headPic;

    //公司名称
    public String comName;
    //税号
    public String taxNo;
    //营业执照号
    public String licenseNo;
    //营业执照图片
    public String licensePic;

    public String imCode;
    public String imPass;

    //[关注店铺数, 优惠券数量, 代付款数量, 待发货数量, 待收货数量, 待评价数量]
    public int followShopNum;
    public int couponNum;
    public int apply_order;
    public int pay_order;
    public int send_order;
    public int get_order;
    public int comment_order;
}
