/*
 * Response wrapper listing coupons whose money fields are strings, unlike the doubles in
 * CouponListVO.ListBean.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class IndexCouponListVO implements BaseModel {
    public Object data;
    public int count;
    public int allPageNumber;
    public Object map;
    public List<ListBean> list;
    public Object token;

    /**
     * isReceive starts false and is set per row; the other fields are plain values.
     */
    public static class ListBean {
        public String last_time;
        public String full_money;
        public int type;
        public int id;
        public String create_time;
        public String reduce_money;
        public boolean isReceive;//领取或查看

    }
}
