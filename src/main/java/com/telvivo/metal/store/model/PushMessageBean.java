/*
 * Carries a pushed message's id, numeric type and loginKey; the three-argument constructor fills
 * all three, while the empty one leaves the strings null and type zero.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

/**
 * 后台发送的 聊天消息 对象 透传到应用的数据
 */
public class PushMessageBean implements BaseModel{

    public String msgId;
    public int type;
    //进入app中的 生存标志
    public String loginKey;

    public PushMessageBean(String msgId, int type, String loginKey) {
        this.msgId = msgId;
        this.type = type;
        this.loginKey = loginKey;
    }

    public PushMessageBean() {
    }
}
