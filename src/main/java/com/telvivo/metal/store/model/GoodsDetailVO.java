/*
 * Response wrapper for one goods detail, where all content sits in map. Map bundles the
 * DetailBean, an AddressVO, one EvalVO with its evalNum count, GuideVO and SkuVO lists, a shop
 * name and a num count.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class GoodsDetailVO implements BaseModel {
    public Object data;
    public int count;
    public int allPageNumber;
    public MapBean map;
    public Object list;
    public Object token;


    /**
     * The evaluation comes as a single eval record, and its total is the separate evalNum int.
     */
    public static class MapBean {
        public int num;
        public String shopName;
        public AddressVO address;
        public EvalVO eval;
        public int evalNum;
        public DetailBean detail;
        public List<GuideVO> guideList;
        public List<SkuVO> skuList;

        /**
         * Core product fields, with a double normalPrice and a goodNum count. All are camelCase
         * except info_type.
         */
        public static class DetailBean {
            public String content;
            public String goodName;
            public String createTime;
            public int firstTypeId;
            public int secondTypeId;
            public int status;
            public int id;
            public int goodNum;
            public double normalPrice;
            public int shopStoreId;
            public String listPic;
            public String mainPic;
            public int info_type;

        }
    }
}
