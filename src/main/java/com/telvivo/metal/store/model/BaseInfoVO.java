/*
 * Record with one public content string and a declared serialVersionUID.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

public class BaseInfoVO implements BaseModel {
    private static final long serialVersionUID = -818298150422450699L;

    public String content;
}
