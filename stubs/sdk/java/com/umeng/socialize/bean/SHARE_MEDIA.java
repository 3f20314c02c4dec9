package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's platform enum. Each platform names the client app it needs.
 */
public enum SHARE_MEDIA {
    /**
     * Only four platforms are listed; the real enum has many more.
     */
    QQ("QQ"),
    QZONE("QQ"),
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信");

    private final String clientName;

    SHARE_MEDIA(String clientName) {
        this.clientName = clientName;
    }

    /** Display name of the client app, e.g. "微信". */
    public String getClientName() {
        return clientName;
    }
}
