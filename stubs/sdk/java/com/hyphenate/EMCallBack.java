/*
 * Callbacks that end or report on an asynchronous call.
 */
package com.hyphenate;

/**
 * Stand-in for the Easemob IM SDK's EMCallBack.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
