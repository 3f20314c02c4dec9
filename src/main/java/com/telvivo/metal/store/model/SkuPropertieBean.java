package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

/**
 * sku属性-id
 */
public class SkuPropertieBean implements BaseModel {

    /**
     * id : 5
     * value : 白色
     */

    public int id;
    /**
     * Unlike SkuPropertieVO, this has no name field and adds state.
     */
    public String value;
    //0不可用 1可选 2可用 sku状态标记
    public int state;

}
