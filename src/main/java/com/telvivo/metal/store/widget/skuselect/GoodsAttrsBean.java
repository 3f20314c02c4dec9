/*
 * Holds plain data for SKU selection: each AttributesBean is one attribute with the values it
 * offers, and each StockGoodsBean is one SKU whose GoodsInfoBean entries give its value for each
 * attribute. The two sides meet by tabID, so a SKU entry's tabID must match the AttributesBean it
 * belongs to. Every class is a bare mutable holder with no checks, and lists are stored by
 * reference as given.
 */
package com.telvivo.metal.store.widget.skuselect;

import java.util.List;

/**
 * The goods' attributes (tabs with their values) and its SKUs (one value per tab), as built by
 * SkuMain for GoodsAttrsAdapter.
 */
public class GoodsAttrsBean {

    /**
     * One attribute and all of its values.
     */
    public static class AttributesBean {
        private int tabID;
        private String tabName;
        /**
         * The values offered for this attribute; the setter keeps the caller's list itself, so
         * later changes to that list show here.
         */
        private List<String> attributesItem;

        public int getTabID() {
            return tabID;
        }

        public void setTabID(int tabID) {
            this.tabID = tabID;
        }

        public String getTabName() {
            return tabName;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        public List<String> getAttributesItem() {
            return attributesItem;
        }

        public void setAttributesItem(List<String> attributesItem) {
            this.attributesItem = attributesItem;
        }
    }

    /**
     * One SKU and its value per attribute.
     */
    public static class StockGoodsBean {
        private int goodsID;
        /**
         * One entry per attribute of this SKU, each tied to its attribute by tabID.
         */
        private List<GoodsInfoBean> goodsInfo;

        public void setGoodsID(int goodsID) {
            this.goodsID = goodsID;
        }

        public List<GoodsInfoBean> getGoodsInfo() {
            return goodsInfo;
        }

        public void setGoodsInfo(List<GoodsInfoBean> goodsInfo) {
            this.goodsInfo = goodsInfo;
        }

        /**
         * The SKU's value of one attribute.
         */
        public static class GoodsInfoBean {
            private int tabID;
            private String tabName;
            private String tabValue;

            public int getTabID() {
                return tabID;
            }

            public void setTabID(int tabID) {
                this.tabID = tabID;
            }

            public void setTabName(String tabName) {
                this.tabName = tabName;
            }

            public String getTabValue() {
                return tabValue;
            }

            public void setTabValue(String tabValue) {
                this.tabValue = tabValue;
            }
        }
    }
}
