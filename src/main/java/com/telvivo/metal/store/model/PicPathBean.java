/*
 * Describes one picture slot in a list: a web URL, a local path, its position, and whether the
 * slot is the add button rather than a picture.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

public class PicPathBean implements BaseModel {
    public String urlWeb;
    public String urlLocal;
    public int position;//位置

    public boolean isAdd;//是否为添加按钮

    public PicPathBean() {
    }

    public PicPathBean(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public PicPathBean(String urlLocal) {
        this.urlLocal = urlLocal;
    }
}
