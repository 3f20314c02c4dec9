/*
 * Carries no object; subscribers act on the type string alone.
 */
package com.telvivo.metal.store.event;

/**
 * For the bottom tabs: "switchHome".
 */
public class EventNavigationFragment extends TypedEvent {

    public EventNavigationFragment(String type) {
        super(type);
    }
}
