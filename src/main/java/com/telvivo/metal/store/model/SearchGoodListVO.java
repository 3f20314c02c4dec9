/*
 * Holds search results as a list of products, each with id, name, price, list picture and
 * info_type, in an envelope with untyped map, token and data.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

/**
 * 搜索 商品 列表数据
 */
public class SearchGoodListVO implements BaseModel {
    public int count;
    public int allPageNumber;
    public List<ListBean> list;

    public Object map;
    public Object token;
    public Object data;

    /**
     * The snake_case field names must match the incoming keys if a name-based mapper such as Gson
     * fills them.
     */
    public static class ListBean {
        //商品id
        public int id;
        //商品名称
        public String good_name;
        //正常商品的价格
        public double normal_price;
        //商品列表图片路径
        public String list_pic;
        //数据标记码
        public int info_type;
    }
}
