/*
 * Holds the title, text, link and image URL that UmengMainUtil shares.
 */
package com.telvivo.metal.store.umeng;

import com.telvivo.base.lib.base.BaseModel;

public class ShareInfoBean implements BaseModel {
    public String title;
    public String content;
    public String url;
    public String pic;
}
