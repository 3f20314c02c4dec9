package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the Umeng share SDK's PlatformConfig: the app id set for each platform (the
 * secret is not kept, nothing here signs in).
 */
public class PlatformConfig {
    private static final Map<SHARE_MEDIA, Platform> PLATFORMS = new EnumMap<>(SHARE_MEDIA.class);

    /** WeChat chat and Moments share one app id. */
    public static synchronized void setWeixin(String appId, String appSecret) {
        PLATFORMS.put(SHARE_MEDIA.WEIXIN, new Platform(appId));
        PLATFORMS.put(SHARE_MEDIA.WEIXIN_CIRCLE, new Platform(appId));
    }

    /** QQ and Qzone share one app id. */
    public static synchronized void setQQZone(String appId, String appKey) {
        PLATFORMS.put(SHARE_MEDIA.QQ, new Platform(appId));
        PLATFORMS.put(SHARE_MEDIA.QZONE, new Platform(appId));
    }

    /** The platform's settings; a platform never set has a null app id. */
    public static synchronized Platform getPlatform(SHARE_MEDIA name) {
        Platform platform = PLATFORMS.get(name);
        return platform != null ? platform : new Platform(null);
    }

    public static class Platform {
        private final String appId;

        Platform(String appId) {
            this.appId = appId;
        }

        public String getAppid() {
            return appId;
        }
    }
}
