/*
 * Version response entity. The version number, download url, forced version and update text sit in
 * the nested map, beside the paging count, token and loose data and list fields.
 */
package com.telvivo.base.lib.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

/**
 * 版本实体类
 */
public class VersionVo implements BaseModel {

    public MapBean map;
    public int allPageNumber;
    public int count;
    public String token;
    public Object data;
    public List<?> list;


    public static class MapBean {

        public int version;
        public String url;
        public int forceVersion;
        public String updateInfo;

    }
}
