/*
 * Base of the event classes. The type is fixed at construction, while the object can be set or
 * replaced afterwards; getObject() returns null until setObject is called.
 */
package com.telvivo.metal.store.event;

/**
 * What the app's EventBus events carry: a type that subscribers tell them apart by, and an
 * optional object. Subscribers subscribe to the concrete event classes.
 */
public abstract class TypedEvent {
    private final String type;
    private Object object;

    protected TypedEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
