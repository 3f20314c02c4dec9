/*
 * Holds a shop's detail page data in map: identity, chat account, contact and location fields,
 * follow state and count, and two product lists, best sellers with sales counts and hot products
 * with only id and picture.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

/**
 * 查看 店铺详情
 */
public class ShopsDetailVO implements BaseModel {

    public int count;
    public int allPageNumber;
    public Object list;
    public MapBean map;

    public Object token;
    public Object data;

    /**
     * Besides plain text fields, this bean carries isFollow and followNum, so a follow change
     * needs both updated to stay consistent.
     */
    public static class MapBean {
        public int id;
        //店铺 im 账号
        public String shop_im_code;
        //店铺名称
        public String shop_name;
        //图片信息
        public String shop_pic;
        //联系信息
        public String telephone;
        //联系人信息
        public String user_name;
        //所在省份
        public String province;
        //所在市信息
        public String city;
        //服务电话信息
        public String server_telephone;

        //是否 关注店铺
        public boolean isFollow;
        //收藏量
        public int followNum;
        //修改时间
        public String update_time;
        //商铺热销商品
        public List<SalesBean> sales;
        //热门商品
        public List<HotGoodBean> hotGood;

        /**
         * orderNum is a sales count here, not an order identifier.
         */
        public static class SalesBean {
            public int id;
            public String list_pic;//商品图片
            public String good_name;//商品名称
            public int orderNum;//销售数量
        }


        /**
         * Hot products carry only id and picture, with no name or price.
         */
        public static class HotGoodBean {
            public int id;
            public String list_pic;//商品图片
        }
    }
}
