/*
 * Response wrapper whose list holds ListBean category rows, while data, map and token stay
 * untyped.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class FirstTypeListVO implements BaseModel {
    public Object data;
    public int count;
    public int allPageNumber;
    public Object map;
    public Object token;
    public List<ListBean> list;

    /**
     * listPic and pid are typed Object, so callers must check or cast them before use.
     */
    public static class ListBean {
        public String createTime;
        public int id;
        public Object listPic;
        public Object pid;
        public int status;
        public String typeName;

    }
}
