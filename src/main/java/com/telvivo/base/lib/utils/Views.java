/*
 * Looks up a view in a view tree or a dialog and returns it as whichever View type the caller
 * assigns. A wrong type fails with ClassCastException at the assignment, and an unknown id gives
 * null.
 */
package com.telvivo.base.lib.utils;

import android.app.Dialog;
import android.view.View;

/**
 * findViewById without the cast.
 */
public class Views {

    public static <T extends View> T find(View root, int id) {
        return root.findViewById(id);
    }

    public static <T extends View> T find(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }
}
