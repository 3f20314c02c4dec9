/*
 * Holds, in map, the product's SKU list as SkuVO objects and its buying guide as GuideVO objects;
 * the other envelope slots stay untyped.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

/**
 * sku列表 和购买指南
 */
public class SkuDetailVO implements BaseModel {

    public int count;
    public int allPageNumber;
    public Object list;
    public MapBean map;
    public Object token;
    public Object data;

    public static class MapBean {
        public List<SkuVO> skuList;
        public List<GuideVO> guideList;

    }

}
