/*
 * Starts screens with the intents the library expects.
 */
package com.telvivo.base.lib.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Screens of the base library.
 */
public class BaseDispatchAct {

    /** Opens the url in the device's browser. */
    public static void beginWebViewDefault(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an activity, such as F.appContext, start the
        // browser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The update screen: what the new version brings, and its download from url. */
    public static void beginAppUpdateActivity(Activity activity, String title, String url, String updateInfo) {
        // The extras' names match the ones AppUpdateActivity reads.
        Intent intent = new Intent(activity, AppUpdateActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("updateInfo", updateInfo);
        activity.startActivity(intent);
    }
}
