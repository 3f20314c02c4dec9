/*
 * Keeps the screen's view, set once, for subclasses to report results to.
 */
package com.telvivo.base.lib.base;

/**
 * Presenter of one screen: it calls the server and hands the replies to its view.
 */
public class BaseAppointer<T> {
    protected T view;

    public BaseAppointer(T view) {
        this.view = view;
    }
}
