/*
 * Nests items by shop: shoplist holds ShopSubBean entries, each with a remark and its CartSubBean
 * lines. addressId, goodId and a cartIds string sit at the top level.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class OrderShopSubmitBean implements BaseModel {

    public int addressId;
    public int goodId;
    public String cartIds;
    public List<ShopSubBean> shoplist;

    /**
     * position is an int kept with each shop entry, separate from shop_id.
     */
    public static class ShopSubBean implements BaseModel {
        public String remark;
        public String shop_name;
        public int shop_id;
        public int position;
        public List<OrderShopSubmitBean.CartSubBean> cartlist;
    }

    /**
     * One line within a shop entry. good_price is a double, while skuId, good_num and num are
     * separate ints.
     */
    public static class CartSubBean implements BaseModel {
        public String good_name;
        public int good_id;
        public String good_pic;
        public double good_price;
        public int good_num;
        public int skuId;

        public String skuName;//规格信息，如尺寸 重量等
        public int num;//商品数量
    }
}
