/*
 * Holds second-level category entries, each with its own id, status and creation time.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

/**
 * 二级分类 的列表数据
 **/
public class SecondTypeListVO implements BaseModel {
    public int count;
    public int allPageNumber;
    public List<ListBean> list;

    public Object map;
    public Object token;
    public Object data;

    /**
     * pid refers to the id of the first-level category that this entry belongs to.
     */
    public static class ListBean {
        //分类id
        public int id;
        //所属 一级分类id
        public int pid;
        //一级分类的名称
        public String typeName;
        //一级分类的图标
        public String listPic;
        public int status;
        public String createTime;
    }

}
