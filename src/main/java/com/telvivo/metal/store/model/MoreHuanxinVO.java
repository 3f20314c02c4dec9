/*
 * Response wrapper listing shops, each with a name, a picture and an im_code string.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class MoreHuanxinVO implements BaseModel {
    public Object data;
    public int count;
    public int allPageNumber;
    public Object map;
    public Object token;
    public List<ListBean> list;

    public static class ListBean {
        public String shop_name;
        public String shop_pic;
        public String im_code;

    }
}
