/*
 * Order submission model: list holds one ListBean per SKU line, with addressId, goodId and a
 * cartIds string beside it.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class OrderSubmitBean implements BaseModel {
    public String cartIds;
    public int addressId;
    public List<ListBean> list;
    public int goodId;

    public static class ListBean implements BaseModel {
        public int skuId;//sku表id
        public String skuName;//sku产品属性info组合
        public int num;//商品数量
        public String good_name;
        public int good_id;
        public String good_pic;
        public double good_price;
        public int good_num;
    }


}
