/*
 * Response wrapper with coupon rows in list and per-state counters in map, both typed as nested
 * classes.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class CouponListVO implements BaseModel {
    public Object data;
    public int count;
    public int allPageNumber;
    public MapBean map;
    public List<ListBean> list;
    public Object token;

    /**
     * Three separate int counters: lastNum, noUseNum and useNum.
     */
    public static class MapBean implements BaseModel {
        public int lastNum;
        public int noUseNum;
        public int useNum;
    }

    /**
     * One coupon row. reduce_money and full_money are doubles, last_time and create_time are
     * strings, and type and status are ints.
     */
    public static class ListBean implements BaseModel {
        public int type;
        public double reduce_money;
        public double full_money;
        public String last_time;
        public int id;
        public int status;
        public String create_time;

    }
}
