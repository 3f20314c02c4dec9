/*
 * Holds upload results as picture path, width and height, in map for a single file or list for
 * several; data is a plain string and token is untyped.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class UploadFileBean implements BaseModel {

    public int count;
    public int allPageNumber;
    public String data;
    public List<MapBean> list;

    public MapBean map;
    public Object token;

    public static class MapBean {
        public String path;
        public int width;
        public int height;
    }

}
