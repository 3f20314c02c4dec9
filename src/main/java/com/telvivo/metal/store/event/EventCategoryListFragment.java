/*
 * Only its class sets it apart, so category-list subscribers ignore other TypedEvent kinds.
 */
package com.telvivo.metal.store.event;

/**
 * For category lists: "search" with the search text.
 */
public class EventCategoryListFragment extends TypedEvent {

    public EventCategoryListFragment(String type) {
        super(type);
    }
}
