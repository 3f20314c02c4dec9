/*
 * The unread count arrives through getObject() and must be cast back to Integer.
 */
package com.telvivo.metal.store.event;

/**
 * For the mine tab: "unread" with the count of unread chat messages (an Integer).
 */
public class EventEasemobUnread extends TypedEvent {

    public EventEasemobUnread(String type) {
        super(type);
    }
}
