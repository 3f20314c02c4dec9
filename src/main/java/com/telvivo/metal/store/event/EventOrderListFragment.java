/*
 * Separate from the order detail event, so only order lists react to it.
 */
package com.telvivo.metal.store.event;

/**
 * For the order lists: "reload".
 */
public class EventOrderListFragment extends TypedEvent {

    public EventOrderListFragment(String type) {
        super(type);
    }
}
