/*
 * Guide entry with goods name, id and a property string, listed in GoodsDetailVO.MapBean.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

public class GuideVO implements BaseModel {
    public String good_name;
    public int id;
    public String property;
}
