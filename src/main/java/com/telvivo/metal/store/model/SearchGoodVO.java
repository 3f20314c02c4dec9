/*
 * Holds name suggestions from a product search, each entry only an id and a good_name; map, token
 * and data stay untyped Object slots.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

/**
 * 搜索 商品 信息
 */
public class SearchGoodVO implements BaseModel{

    public int count;
    public int allPageNumber;
    public List<ListBean> list;

    public Object map;
    public Object token;
    public Object data;

    public static class ListBean {
        public int id;
        public String good_name;
    }

}
