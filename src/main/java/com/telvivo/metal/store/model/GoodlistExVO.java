/*
 * Response wrapper whose list holds short goods rows named in snake_case.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class GoodlistExVO implements BaseModel {
    public Object data;
    public int count;
    public int allPageNumber;
    public Object map;
    public List<ListBean> list;
    public Object token;

    /**
     * Four fields only: name, id, list picture and a double normal_price, fewer than
     * GoodListVO.ListBean.
     */
    public static class ListBean {
        public String good_name;
        public int id;
        public String list_pic;
        public double normal_price;
    }
}
