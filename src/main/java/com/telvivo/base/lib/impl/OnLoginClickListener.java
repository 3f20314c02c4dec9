/*
 * Callback interface with a single method run on a login click.
 */
package com.telvivo.base.lib.impl;

/**
 * 登录点击
 */
public interface OnLoginClickListener {
    void onClickLogin();
}
