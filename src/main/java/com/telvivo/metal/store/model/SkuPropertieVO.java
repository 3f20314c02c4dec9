package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

/**
 * sku属性
 */
public class SkuPropertieVO implements BaseModel {

    /**
     * id : 5
     * name : 颜色
     * value : 白色
     */

    public int id;
    public String name;
    /**
     * SkuVO.getPropertStrToList appends id to this value, so 白色 with id 5 becomes 白色5.
     */
    public String value;
}
