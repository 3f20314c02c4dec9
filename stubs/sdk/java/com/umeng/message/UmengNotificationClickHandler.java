package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

import java.util.Map;

/**
 * Stand-in for the Umeng push SDK's UmengNotificationClickHandler: handles a click on a pushed
 * notification according to the message's after_open (go_app, go_url, go_activity, go_custom).
 */
public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage msg) {
        if (UMessage.NOTIFICATION_GO_URL.equals(msg.after_open)) {
            openUrl(context, msg);
        } else if (UMessage.NOTIFICATION_GO_ACTIVITY.equals(msg.after_open)) {
            openActivity(context, msg);
        } else if (UMessage.NOTIFICATION_GO_CUSTOM.equals(msg.after_open)) {
            dealWithCustomAction(context, msg);
        } else {
            launchApp(context, msg);
        }
    }

    /** Opens the app's launcher activity with the message's extra fields. */
    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            start(context, intent, msg);
        }
    }

    public void openUrl(Context context, UMessage msg) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url)), msg);
    }

    public void openActivity(Context context, UMessage msg) {
        start(context, new Intent().setClassName(context, msg.activity), msg);
    }

    /** Does nothing; apps override it to handle go_custom clicks. */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }

    private static void start(Context context, Intent intent, UMessage msg) {
        for (Map.Entry<String, String> e : msg.extra.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
