/*
 * Carries no object; subscribers compare getType() with "reload" before acting.
 */
package com.telvivo.metal.store.event;

/**
 * For the order detail: "reload".
 */
public class EventOrderDetailFragment extends TypedEvent {

    public EventOrderDetailFragment(String type) {
        super(type);
    }
}
