/*
 * Sets up the app once per process. It keeps itself as the static instance and as F.appContext,
 * which base library helpers such as FileUtils and TakePhotoHelper read. It then registers
 * WeChat's app id and secret from resources for sharing and starts push. getInstance and
 * getUMShareAPI depend on onCreate having run.
 */
package com.telvivo.metal.store;

import android.app.Application;

import com.telvivo.base.lib.F;
import com.telvivo.metal.store.push.PushManager;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

/**
 * The app: hands its context to the base library, sets up WeChat and starts push.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    /** The shared share and authorisation API. */
    public static UMShareAPI getUMShareAPI() {
        // Builds on the stored instance, so it works only after onCreate has set it.
        return UMShareAPI.get(instance);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Set before push starts, so code run from initPush can already read F.appContext.
        F.appContext = this;
        PlatformConfig.setWeixin(getString(R.string.wx_app_id), getString(R.string.wx_app_secret));
        PushManager.getInstance().initPush(this);
    }
}
