/*
 * Holds a list of return or exchange reasons, each with id, reason text, creation time and status;
 * map, token and data stay untyped Object slots.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

/**
 * 退换货原因
 */
public class ReasonListVO implements BaseModel {

    public int count;
    public int allPageNumber;
    public List<ListBean> list;

    public Object map;
    public Object token;
    public Object data;

    public static class ListBean {
        public int id;
        public String reason;
        public String createTime;
        public int status;
    }
}
