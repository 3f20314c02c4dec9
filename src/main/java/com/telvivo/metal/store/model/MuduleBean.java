/*
 * Flat record with icon and pic strings, substance and content text, a sort int, createTime, id
 * and type.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

public class MuduleBean implements BaseModel {
    public String icon;
    public String pic;
    public int sort;
    public String substance;
    public String content;
    public String createTime;
    public int id;
    public int type;
}
