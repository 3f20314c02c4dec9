/*
 * Parses server text into ints, doubles and epoch times, giving 0 instead of throwing for
 * unreadable or null input. It also formats countdowns as minutes and seconds.
 */
package com.telvivo.base.lib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Dates of the server's replies, and number parsing that gives 0 for text that isn't a number.
 */
public class DateUtil {

    public static int parseInt(String s) {
        // Trimming lets padded numbers such as " 42 " parse. A null s throws NullPointerException
        // inside the try and so also yields 0.
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" to epoch milliseconds; 0 when it can't be read. */
    public static long date2TimeStamp(String date) {
        try {
            // No zone is set on the format, so the text is read in the device's default time zone.
            // Text left over after a complete date is ignored by parse.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** A countdown of milliseconds as "mm分ss秒". */
    public static String change(int millis) {
        // Only whole seconds count, and minutes are not capped at 59: 3,725,000 ms gives 3725 s,
        // which reads "62分05秒".
        int seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d分%02d秒", seconds / 60, seconds % 60);
    }
}
