/*
 * Holds a time int and a list of entries. Each entry has the related user's profile, counters, a
 * money string and a nested robList.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class IndexHelpVO implements BaseModel {
    public int time;
    public List<ListBean> list;

    /**
     * relRate is a float, money is a string, and isAnonymity is an int flag rather than a boolean.
     */
    public static class ListBean {
        public int relSex;
        public int relUserId;
        public String relUserHead;
        public String relNickname;
        public String typeName;
        public float relRate;
        public int state;
        public int likeNum;
        public int robNum;
        public int commentNum;
        public String content;
        public int isAnonymity;
        public String img;
        public int billId;
        public String money;
        public List<RobListBean> robList;

        /**
         * One robList entry: a head picture string and a user id.
         */
        public static class RobListBean {
            public String robUserHead;
            public int robUserId;
        }
    }
}
