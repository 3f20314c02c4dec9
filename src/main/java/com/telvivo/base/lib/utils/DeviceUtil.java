/*
 * Reads facts about the device and the installed app. The device id prefers the system ANDROID_ID.
 * Without one, it falls back to a random id kept in the app's preferences file, which stays the
 * same until that file is cleared.
 */
package com.telvivo.base.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.telvivo.base.lib.F;

import java.util.UUID;

/**
 * Facts of the device and of the installed app.
 */
public class DeviceUtil {

    /** ANDROID_ID, or an id made once for this install where the device has none. */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // The fallback lives under "device_id" in the same file PreferencesUtils uses, so clearing
        // that file gives a new id on the next call.
        SharedPreferences sp = context.getSharedPreferences(F.PREFERENCE_NAME, Context.MODE_PRIVATE);
        id = sp.getString("device_id", null);
        if (id == null) {
            // A random UUID with its dashes removed: 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getAppVersionCode(Context context) {
        try {
            // Reads this package's versionCode, or gives 0 if the package manager can't find the
            // package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
