/*
 * Holds a shop's product categories as a two-level tree: each top-level type has an id and name
 * and owns a list of sub-types.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class ShopGoodTypeListVO implements BaseModel {

    public int count;
    public int allPageNumber;
    public List<ListBean> list;

    public Object map;
    public Object token;
    public Object data;

    public static class ListBean {

        public int id;
        //商品分类的名称
        public String type_name;

        /**
         * Each SecondTypeBean has its own id, icon path and name, independent of the parent's id.
         */
        public List<SecondTypeBean>  secondType;

        public static class SecondTypeBean {
            public int id;
            public String list_pic;
            public String type_name;
        }
    }
}
