/*
 * Reads and writes single values in the app's private preferences file, the same file in which
 * DeviceUtil keeps its fallback id. Every put goes through apply(), which updates memory at once
 * and writes to disk in the background without reporting failure. getString gives null for a
 * missing key.
 */
package com.telvivo.base.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvivo.base.lib.F;

/**
 * The app's preferences file, F.PREFERENCE_NAME.
 */
public class PreferencesUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(F.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        // Reading a key stored as another type throws ClassCastException, so each key must keep
        // one type.
        return sp(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return sp(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
