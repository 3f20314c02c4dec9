/*
 * Picture record with url, a string status, a long uid, a name, and int width and height.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

public class PicInfoVO implements BaseModel {
    public String url;

    public String status;
    public long uid;
    public String name;
    public int width;
    public int height;
}
