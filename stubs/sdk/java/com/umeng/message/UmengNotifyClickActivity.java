package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Umeng push SDK's UmengNotifyClickActivity, the target of vendor-channel
 * (MIUI etc.) notification clicks. When its intent carries a "body" extra (the message JSON, see
 * {@code UMessage.getRaw()}), {@link #onMessage(Intent)} gets that intent, posted to the main thread.
 */
public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatch(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dispatch(intent);
    }

    /** Does nothing; subclasses read intent.getStringExtra("body"). */
    public void onMessage(Intent intent) {
    }

    private void dispatch(final Intent intent) {
        if (intent == null || intent.getStringExtra("body") == null) {
            return;
        }
        // Here onMessage runs on the main thread. The real activity calls it on a worker thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onMessage(intent);
            }
        });
    }
}
