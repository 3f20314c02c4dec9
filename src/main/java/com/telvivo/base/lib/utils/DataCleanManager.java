/*
 * Turns a byte count into a short size text. It divides by 1024 once per unit and stops at the
 * first unit whose value stays under 1024. Anything under one kilobyte reads "0K".
 */
package com.telvivo.base.lib.utils;

import java.util.Locale;

/**
 * Cache size texts.
 */
public class DataCleanManager {

    /** Bytes as "0K", "12.50KB", "3.20MB" or "1.05GB". */
    public static String getFormatSize(double size) {
        double kb = size / 1024;
        if (kb < 1) {
            return "0K";
        }
        if (kb < 1024) {
            // Example: 1536 bytes gives kb 1.5, so "1.50KB".
            return String.format(Locale.CHINA, "%.2fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.CHINA, "%.2fMB", mb);
        }
        return String.format(Locale.CHINA, "%.2fGB", mb / 1024);
    }
}
