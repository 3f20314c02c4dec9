package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng push SDK's UMessage: one pushed message, built by a test and handed to
 * {@code PushAgent.deliver} / {@code PushAgent.clickNotification}.
 */
public class UMessage {
    public static final String DISPLAY_TYPE_NOTIFICATION = "notification";
    public static final String DISPLAY_TYPE_CUSTOM = "custom";
    public static final String NOTIFICATION_GO_APP = "go_app";
    public static final String NOTIFICATION_GO_URL = "go_url";
    public static final String NOTIFICATION_GO_ACTIVITY = "go_activity";
    public static final String NOTIFICATION_GO_CUSTOM = "go_custom";

    public String msg_id;
    public String display_type = DISPLAY_TYPE_NOTIFICATION;
    public String ticker;
    public String title;
    public String text;
    public String after_open = NOTIFICATION_GO_APP;
    public String url;
    public String activity;
    public String custom;
    public Map<String, String> extra = new HashMap<>();

    /**
     * The message in the push wire format, {msg_id, display_type, body: {...}, extra: {...}}: the
     * "body" string a vendor channel hands to UmengNotifyClickActivity.
     */
    public JSONObject getRaw() {
        try {
            JSONObject body = new JSONObject()
                    .put("ticker", ticker)
                    .put("title", title)
                    .put("text", text)
                    .put("after_open", after_open)
                    .put("url", url)
                    .put("activity", activity)
                    .put("custom", custom);
            return new JSONObject()
                    .put("msg_id", msg_id)
                    .put("display_type", display_type)
                    .put("body", body)
                    .put("extra", new JSONObject(extra));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
