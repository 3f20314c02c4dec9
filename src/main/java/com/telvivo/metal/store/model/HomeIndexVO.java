/*
 * Response wrapper whose content sits in map as five typed lists. data and list stay untyped
 * Object.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class HomeIndexVO implements BaseModel {
    public Object data;
    public int allPageNumber;
    public Object list;
    public MapBean map;
    public Object token;
    public int count;

    /**
     * Groups hotList, chooseList, qaList, banner and typeList. Each list is independent and may be
     * absent from a response.
     */
    public static class MapBean {
        public List<HotListBean> hotList;
        public List<ChooseListBean> chooseList;
        public List<QaListBean> qaList;
        public List<BannerBean> banner;
        public List<TypeListBean> typeList;

        /**
         * Question-and-answer row with title, content, status, id and createTime.
         */
        public static class QaListBean {
            public String content;
            public String createTime;
            public int id;
            public int status;
            public String title;
        }

        /**
         * Same fields as HotListBean plus an info_type int.
         */
        public static class ChooseListBean {
            public int id;
            public String good_name;
            public int info_type;
            public double normal_price;
            public String list_pic;
        }

        /**
         * Minimal goods row: id, name, a double normal_price and the list picture.
         */
        public static class HotListBean {
            public int id;
            public String good_name;
            public double normal_price;
            public String list_pic;
        }

        /**
         * Tile with picture and name strings, a string link_type, and index_type and type_id as
         * ints.
         */
        public static class TypeListBean {
            public String type_pic;
            public String type_name;
            public String link_type;
            public int index_type;
            public int type_id;
        }

    }
}
