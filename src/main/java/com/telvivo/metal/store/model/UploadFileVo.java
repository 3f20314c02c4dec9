/*
 * Holds the result of an image upload as path, width and height, either singly in map or in list;
 * unlike UploadFileBean, token is typed String here and data is untyped.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

/**
 * 图片文件上传成功后的 数据返回
 */
public class UploadFileVo implements BaseModel {

    public int count;
    public int allPageNumber;
    public List<MapBean> list;
    public MapBean map;
    public String token;
    public Object data;

    public static class MapBean {
        public String path;
        public int width;
        public int height;
    }
}
