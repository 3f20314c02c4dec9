package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

/**
 * Stand-in for the Umeng push SDK's PushAgent. No push server is reached: the device token is made
 * once per install and kept in the app's SharedPreferences, and tests play the server's part with
 * {@link #deliver(UMessage)} and {@link #clickNotification(UMessage)}.
 */
public class PushAgent {
    private static final String PREFS = "umeng_push_stand_in";
    private static final String KEY_TOKEN = "device_token";
    private static PushAgent instance;

    private Context context;
    private String resourcePackageName;
    private int muteDurationSeconds;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    public String getResourcePackageName() {
        return resourcePackageName;
    }

    /** Notifications within this many seconds of the previous one make no sound or vibration. */
    public void setMuteDurationSeconds(int seconds) {
        muteDurationSeconds = seconds;
    }

    public int getMuteDurationSeconds() {
        return muteDurationSeconds;
    }

    /** Answers onSuccess with this install's device token, on the main thread. */
    public void register(final IUmengRegisterCallback callback) {
        // The token is made on the device without any network call, so onFailure is never called
        // here. The real agent reports registration errors through onFailure.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(System.nanoTime());
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        final String deviceToken = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    /** Test hook (the push service's part): a message arrives; it goes to the message handler. */
    public void deliver(UMessage msg) {
        messageHandler.handleMessage(context, msg);
    }

    /** Test hook (the notification's part): the user taps the message; it goes to the click handler. */
    public void clickNotification(UMessage msg) {
        notificationClickHandler.handleMessage(context, msg);
    }
}
