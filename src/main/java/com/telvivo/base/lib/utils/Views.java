package com.telvivo.base.lib.utils;

import android.app.Dialog;
import android.view.View;

/**
 * findViewById without the cast.
 */
public class Views {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, int id) {
        return (T) root.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Dialog dialog, int id) {
        return (T) dialog.findViewById(id);
    }
}
