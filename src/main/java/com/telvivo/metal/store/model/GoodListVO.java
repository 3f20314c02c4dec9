/*
 * Response wrapper whose list holds ListBean goods rows, while data, map and token stay untyped.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class GoodListVO implements BaseModel {
    public Object data;
    public int count;
    public int allPageNumber;
    public Object map;
    public Object token;
    public List<ListBean> list;

    /**
     * Goods row with a double normalPrice, first and second type ids, two picture strings and
     * content. Only info_type uses snake_case; the other fields are camelCase.
     */
    public static class ListBean {
        public int id;
        public String goodName;
        public double normalPrice;
        public int status;
        public String listPic;
        public int info_type;
        public String createTime;
        public int firstTypeId;
        public String mainPic;
        public int secondTypeId;
        public String content;

    }
}
