/*
 * FileProvider subclass with no overrides. It only adds a helper that builds its authority string
 * from the app's package name.
 */
package com.telvivo.base.lib.provider;

import android.content.Context;
import android.support.v4.content.FileProvider;

public class LibbaseFileProvider extends FileProvider {

    public static String getAuthority(Context context) {
        // The authority depends on the host app, e.g. package com.example.app gives
        // com.example.app.libbase.fileProvider.
        return context.getApplicationContext().getPackageName() + ".libbase.fileProvider";

    }
}
