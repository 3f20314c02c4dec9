/*
 * Holds a list of feedback entries, each with id, title, content, creation time and status, inside
 * a response envelope whose map, token and data slots stay untyped Object.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

/**
 * 问题反馈列表
 */
public class QalistVO implements BaseModel {
    public int count;
    public int allPageNumber;
    public List<ListBean> list;

    public Object map;
    public Object token;
    public Object data;

    public static class ListBean {

        public int id;
        public String title;
        public String content;
        public String createTime;
        public int status;

    }

}
