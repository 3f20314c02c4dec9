/*
 * Carries one login status, fixed when the message is built, to whoever receives the event.
 */
package com.telvivo.base.lib.event;

/**
 * Posted on login ("login"), logout ("logout") and when the login screen closes ("close").
 */
public class EventLoginStatusMessage {
    private String type;

    public EventLoginStatusMessage(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
