/*
 * Hands out the same shared Gson that GsonUtil holds, through a shorter call.
 */
package com.telvivo.base.lib.utils;

import com.google.gson.Gson;

/**
 * Short name for GsonUtil.getGson().
 */
public class Gsons {

    public static Gson get() {
        return GsonUtil.getGson();
    }
}
