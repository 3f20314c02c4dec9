/*
 * The push arrives through getObject() and must be cast back to PushMessageBean.
 */
package com.telvivo.metal.store.event;

/**
 * For screens that follow pushes: "UmengMessageHandler" with the received PushMessageBean.
 */
public class EventUmengPushMessage extends TypedEvent {

    public EventUmengPushMessage(String type) {
        super(type);
    }
}
