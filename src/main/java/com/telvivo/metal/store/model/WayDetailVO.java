/*
 * Holds logistics detail: in map, the order code, numeric status and carrier name, and in list,
 * groups of tracking steps, each group with its own nested list of timed entries. sortListUp
 * reverses the top-level list in place of the original, and MapBean.getStatus turns the numeric
 * status into a display label.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流详情
 */
public class WayDetailVO implements BaseModel {

    public int count;
    public int allPageNumber;
    public String token;
    public MapBean map;
    public Object data;
    public List<ListBeanX> list;

    /**
     * Builds a new list from the last element to the first and replaces list with it, so [a,b,c]
     * becomes [c,b,a]; list must be non-null, and calling this twice restores the original order.
     */
    public void sortListUp() {
        List<ListBeanX> nList = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            nList.add(list.get(i));
        }
        list = nList;
    }

    public static class ListBeanX implements BaseModel {

        public String description;
        public String title;
        public List<ListBean> list;

        public static class ListBean implements BaseModel {
            public String create_time;
            public String context;
            public String day;
            public String time;
            public String diff;
            public String year;
        }
    }


    public static class MapBean implements BaseModel {

        public String orderCode;
        //1待付款, 2待发货,3待收货,4已完成,5待退款,6退款成功,7已取消
        public int status;
        public String company;

        /**
         * Maps codes 1 to 7 to their labels in order; any other value, including 0 or a negative
         * number, falls back to the same label as code 4.
         */
        public String getStatus() {
            if (status == 1) {
                return "待付款";
            } else if (status == 2) {
                return "待发货";
            } else if (status == 3) {
                return "待收货";
            } else if (status == 4) {
                return "已完成";
            } else if (status == 5) {
                return "待退款";
            } else if (status == 6) {
                return "退款成功";
            } else if (status == 7) {
                return "已取消";
            } else {
                return "已完成";
            }
        }
    }
}
