/*
 * Carries no object; the type string alone asks the cart to reload.
 */
package com.telvivo.metal.store.event;

/**
 * For the cart: "reload".
 */
public class EventNaviShopFragment extends TypedEvent {

    public EventNaviShopFragment(String type) {
        super(type);
    }
}
