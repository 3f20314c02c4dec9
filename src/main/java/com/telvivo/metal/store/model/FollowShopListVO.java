/*
 * Response wrapper whose list holds one ListBean per shop entry.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class FollowShopListVO implements BaseModel {
    public Object data;
    public int count;
    public int allPageNumber;
    public Object map;
    public Object token;
    public List<ListBean> list;

    /**
     * Row holding shopId alongside a separate id field, the shop name and picture, and a goodNum
     * count.
     */
    public static class ListBean {
        public int shopId;
        public String shop_pic;
        public int goodNum;
        public String shop_name;
        public int id;

    }
}
