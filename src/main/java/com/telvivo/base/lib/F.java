/*
 * Holds the library's settings as mutable static fields, plus a helper that tints rating bars. The
 * defaults come from the build configuration when the class loads. The host may assign new values
 * before the library reads them, and the library reads them each time it needs them.
 */
package com.telvivo.base.lib;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.widget.RatingBar;

import com.telvivo.metal.store.BuildConfig;

/**
 * Settings of the base library that the host app hands in.
 */
public class F {
    /**
     * The shop server; the system property "store.base_url" points it elsewhere (a test or the
     * start command points it at the stand-in server on 127.0.0.1).
     */
    public static String BASE_URL = System.getProperty("store.base_url", BuildConfig.BASE_URL);
    /** Prefix of relative image paths; ends with "/". */
    public static String BASE_IMAGE_URL = BASE_URL;
    public static String PREFERENCE_NAME = BuildConfig.PREFERENCE_NAME;
    public static String TAG = BuildConfig.TAG;
    public static boolean LOG_DEBUG = BuildConfig.LOG_DEBUG;
    /** The application, handed in when the app starts. */
    public static Context appContext;

    /** Colours the rating stars: filled ones orange, empty ones grey. */
    public static void changeRatingBarColor(RatingBar ratingBar) {
        // Only a LayerDrawable has separate star layers, so any other progress drawable is left
        // untouched.
        if (!(ratingBar.getProgressDrawable() instanceof LayerDrawable)) {
            return;
        }
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        // Layer 0 is the empty-star background and layer 2 is the filled progress; layer 1, the
        // partly filled stars, keeps its own colour. SRC_ATOP keeps each star's shape but replaces
        // its colour.
        stars.getDrawable(0).setColorFilter(0xFFDDDDDD, PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(2).setColorFilter(0xFFFF9800, PorterDuff.Mode.SRC_ATOP);
    }
}
