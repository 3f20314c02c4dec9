package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for the Umeng push SDK's UmengMessageHandler: receives each pushed message. Custom
 * messages go to {@link #dealWithCustomMessage}; others are shown as a notification, silent while
 * within the agent's mute duration of the previous one.
 */
public class UmengMessageHandler {
    private static final String CHANNEL_ID = "umeng_push";
    private static int notificationId;
    private static long lastNotifyTime;

    public void handleMessage(Context context, UMessage msg) {
        if (UMessage.DISPLAY_TYPE_CUSTOM.equals(msg.display_type)) {
            dealWithCustomMessage(context, msg);
        } else {
            dealWithNotificationMessage(context, msg);
        }
    }

    /** Does nothing; apps override it to handle custom messages. */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
        // The notification is built inline here. The real handler gets it from the overridable
        // getNotification(context, msg), which this stub lacks, so an override of that method has
        // no effect.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "推送", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        long now = System.currentTimeMillis();
        boolean muted = now - lastNotifyTime < PushAgent.getInstance(context).getMuteDurationSeconds() * 1000L;
        lastNotifyTime = now;
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setTicker(msg.ticker)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setAutoCancel(true)
                .setDefaults(muted ? 0 : Notification.DEFAULT_ALL);
        manager.notify(++notificationId, builder.build());
    }
}
