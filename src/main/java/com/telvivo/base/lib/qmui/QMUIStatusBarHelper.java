/*
 * Reads the height of the system status bar, in pixels.
 */
package com.telvivo.base.lib.qmui;

import android.content.Context;

/**
 * Status bar helpers.
 */
public class QMUIStatusBarHelper {

    public static int getStatusbarHeight(Context context) {
        // getIdentifier returns 0 when the system dimension is missing, and the height is then 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
