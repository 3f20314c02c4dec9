/*
 * Holds shop search results: each shop entry has its id, name, follower count, picture and product
 * count, plus a nested list of that shop's products with their own ids and prices.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class SearchShopListVO implements BaseModel {

    public int count;
    public int allPageNumber;

    public List<ListBean> list;

    public Object map;
    public Object token;
    public Object data;

    public static class ListBean {

        public int shopId;
        public String shop_name;
        //商铺收藏量
        public int followNum;
        //商铺图片
        public String shop_pic;
        public int goodNum;
        /**
         * Each product here carries shop_store_id next to its own id, tying it back to a shop.
         */
        public List<GoodListBean> goodList;

        public static class GoodListBean {
            public int id;
            public String good_name;
            //商品列表图片
            public String list_pic;
            public double normal_price;
            public int shop_store_id;
        }
    }
}
