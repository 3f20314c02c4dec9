/*
 * Shows a short toast. Like any Toast, this must run on a thread with a Looper, normally the main
 * thread.
 */
package com.telvivo.base.lib.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts.
 */
public class Msgs {

    public static void shortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
