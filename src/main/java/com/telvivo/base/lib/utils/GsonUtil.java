/*
 * Holds one Gson, made when the class loads and shared by every caller.
 */
package com.telvivo.base.lib.utils;

import com.google.gson.Gson;

/**
 * The app's one Gson.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
