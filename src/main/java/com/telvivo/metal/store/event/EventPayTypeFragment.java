/*
 * The WeChat response arrives through getObject() and must be cast back to BaseResp.
 */
package com.telvivo.metal.store.event;

/**
 * For the payment screen: "wxBaseResp" with WeChat's BaseResp.
 */
public class EventPayTypeFragment extends TypedEvent {

    public EventPayTypeFragment(String type) {
        super(type);
    }
}
