/*
 * Models a push message as received: message id, display type, a random_min number, a body with
 * the notification text and open actions, and an extra bag used to route the tap.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

/**
 * Umeng推送消息body
 */
public class UmengBodyMsgVO implements BaseModel {

    public String msg_id;
    public String display_type;
    public int random_min;
    public BodyBean body;
    public ExtraBean extra;

    public static class BodyBean {
        public String ticker;
        public String title;
        public String text;
        public String after_open;
        public String activity;
        public String play_vibrate;
        public String play_sound;
        public String play_lights;
    }

    /**
     * All extra fields are strings, so infoId and infoType must be parsed before they can be used
     * as numbers.
     */
    public static class ExtraBean {

        //二级跳转类型  聊天/商品
        public String secondType;
        //商品详情
        public String infoId;
        public String infoType;
        public String infoUrl;
    }
}
