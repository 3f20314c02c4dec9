/*
 * Sends log lines to Android's log, under F.TAG unless a tag is given. Debug and info lines go out
 * only while F.LOG_DEBUG is on; error lines always go out.
 */
package com.telvivo.base.lib.utils;

import android.util.Log;

import com.telvivo.base.lib.F;

/**
 * Logging under the app's tag; debug and info lines only when F.LOG_DEBUG is on.
 */
public class LogUtil {

    public static void LogD(String msg) {
        LogD(F.TAG, msg);
    }

    public static void LogD(String tag, String msg) {
        if (F.LOG_DEBUG) {
            // String.valueOf turns a null message into "null" instead of failing.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void LogI(String tag, String msg) {
        if (F.LOG_DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void LogE(String msg) {
        LogE(F.TAG, msg);
    }

    public static void LogE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
