/*
 * Holds a WxSubPayVO payment payload in data, while map reuses RespAlipayVo.MapBean for order id
 * and type instead of the MapBean declared inside this class.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

/**
 * 微信支付 返回的二维码字符串
 */
public class RespWeipaycodeVo implements BaseModel {

    public int count;
    public int allPageNumber;
    public RespAlipayVo.MapBean map;
    public WxSubPayVO data;

    public static class MapBean implements BaseModel {
        public int orderId;
        public int orderType;
    }
}
