/*
 * Measures and empties the app's internal and external cache folders through F.appContext.
 * MyApplication.onCreate sets that context, and it must be set before either call.
 */
package com.telvivo.base.lib.utils;

import com.telvivo.base.lib.F;

import java.io.File;

/**
 * The app's cache folders (internal and external), for the settings screen.
 */
public class FileUtils {

    public static long getCacheSize() {
        // getExternalCacheDir can be null when external storage is unavailable; size() counts null
        // as 0.
        return size(F.appContext.getCacheDir()) + size(F.appContext.getExternalCacheDir());
    }

    public static void clearCache() {
        delete(F.appContext.getCacheDir());
        delete(F.appContext.getExternalCacheDir());
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // A plain file counts its length. A folder's own length is replaced by the sum of its
        // children, so an empty folder counts 0.
        long size = file.length();
        File[] children = file.listFiles();
        if (children != null) {
            size = 0;
            for (File child : children) {
                size += size(child);
            }
        }
        return size;
    }

    /** Deletes what the folder holds and keeps the folder. */
    private static void delete(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Each child is emptied before it is deleted, as File.delete fails on a folder that
            // still holds files. The top folder itself is kept.
            delete(child);
            child.delete();
        }
    }
}
