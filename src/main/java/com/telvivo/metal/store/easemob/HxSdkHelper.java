/*
 * Wraps the Easemob client for the store screens. A single eagerly built instance answers session
 * questions, logs in and out and lists conversation ids, while static helpers build UI-safe
 * message listeners and drive the login-then-open-chat flow. A successful login always loads
 * groups and conversations before the caller is told, so chat screens opened afterwards find the
 * local data. The notifier is created lazily on the application context and throttles alerts to
 * one per second.
 */
package com.telvivo.metal.store.easemob;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.MyApplication;
import com.telvivo.metal.store.model.UserInfoBean;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry to the Easemob IM client: session state, IM login with the account's IM credentials,
 * logout, conversation ids and the new-message notifier.
 */
public class HxSdkHelper {

    /**
     * Built at class load, so getInstance never returns null and needs no locking.
     */
    private static final HxSdkHelper instance = new HxSdkHelper();

    /**
     * Created on the first getNotifier call and kept for the life of the singleton.
     */
    private Notifier notifier;

    private HxSdkHelper() {
    }

    public static HxSdkHelper getInstance() {
        return instance;
    }

    /** A message listener that runs refresh on the activity's UI thread when messages arrive or are recalled. */
    public static EMMessageListener refreshOn(final Activity activity, final Runnable refresh) {
        return new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> list) {
                // Client callbacks may arrive off the UI thread, so refresh is posted there; only
                // received and recalled messages trigger it, and the other events are ignored.
                activity.runOnUiThread(refresh);
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> list) {
            }

            @Override
            public void onMessageRead(List<EMMessage> list) {
            }

            @Override
            public void onMessageDelivered(List<EMMessage> list) {
            }

            @Override
            public void onMessageRecalled(List<EMMessage> list) {
                activity.runOnUiThread(refresh);
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }
        };
    }

    /**
     * True when an IM session is open. Otherwise it logs in with the IM account stored on the
     * current user and, once in, opens the chat with imCode, or the chat list when imCode is
     * null; without stored IM account it tells that chat is unavailable. Returns false then.
     */
    public static boolean isLoggedIn(BaseFragment fragment, final String imCode) {
        // Already in a session: the caller goes ahead itself, and no chat screen is opened here.
        if (getInstance().isLoggedIn()) {
            return true;
        }
        final BaseActivity activity = fragment.getBaseActivity();
        UserInfoBean user = AccountUtil.getInstance().getUserInfo();
        // Both the IM code and the password are required; if either is missing, the call shows the
        // toast and returns false without trying to log in.
        if (user == null || TextUtils.isEmpty(user.imCode) || TextUtils.isEmpty(user.imPass)) {
            activity.showToast("客服功能暂不可用");
            return false;
        }
        // Login is asynchronous, so this call returns false at once and the progress stays up
        // until a callback dismisses it.
        activity.showProgress();
        getInstance().login(user.imCode, user.imPass, new EMCallBack() {
            @Override
            public void onSuccess() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Progress is dismissed before the finishing check, so it never stays up
                        // on a closing activity.
                        activity.dismissProgress();
                        if (activity.isFinishing()) {
                            return;
                        }
                        // Example: a null or empty imCode opens the conversation list; "abc" opens
                        // the chat with abc.
                        if (TextUtils.isEmpty(imCode)) {
                            AppPageDispatchStore.beginChatMsgActivity(activity);
                        } else {
                            AppPageDispatchStore.beginChatRoomActivity(activity, imCode);
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        activity.dismissProgress();
                        activity.showToast("客服功能暂不可用");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        // False even when the login later succeeds; the chat screen is then opened by the
        // callback, not by the caller.
        return false;
    }

    /** 本地缓存的 环信登陆状态 */
    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * Logs in to IM and loads the local groups and conversations; the callback, which may be
     * null, then gets the result (possibly off the main thread).
     */
    public void login(String imCode, String imPass, final EMCallBack callback) {
        EMClient.getInstance().login(imCode, imPass, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Local groups and conversations are loaded before the callback, so a chat screen
                // opened from it sees them.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                // Failures are logged and passed on; with a null callback the caller gets no
                // result.
                LogUtil.LogE("HxSdkHelper", "IM login failed: " + code + " " + error);
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /** 退出环信; the callback may be null. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindToken, callback);
    }

    /** The peer ids of all conversations. */
    public List<String> getAllConversations() {
        // A copy of the key set, so callers can change the list without touching the client's map.
        return new ArrayList<>(EMClient.getInstance().chatManager().getAllConversations().keySet());
    }

    /**
     * Synchronized so that concurrent first calls create only one notifier; it is built on the
     * application, not on any activity.
     */
    public synchronized Notifier getNotifier() {
        if (notifier == null) {
            notifier = new Notifier(MyApplication.getInstance());
        }
        return notifier;
    }

    /**
     * Tells of a new message with a short vibration and the default notification sound, as the
     * ringer mode allows, at most once a second.
     */
    public static class Notifier {
        private final Context context;
        private long lastNotifyTime;

        Notifier(Context context) {
            // Only the application context is kept, since the notifier lives as long as the
            // singleton.
            this.context = context.getApplicationContext();
        }

        public void vibrateAndPlayTone(EMMessage message) {
            long now = System.currentTimeMillis();
            // Example: alerts at 0 ms and 600 ms drop the second; one at 1200 ms goes through.
            if (now - lastNotifyTime < 1000) {
                return;
            }
            // Stamped before the ringer checks, so a call in silent mode still starts a new
            // one-second window.
            lastNotifyTime = now;
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                return;
            }
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // Pattern in milliseconds: no delay, 180 on, 80 off, 120 on; -1 plays it once without
            // repeating.
            vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
            // Vibrate-only mode stops after the vibration; only normal mode also plays the sound.
            if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                return;
            }
            try {
                Ringtone ringtone = RingtoneManager.getRingtone(context,
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                if (ringtone != null) {
                    ringtone.play();
                }
            } catch (RuntimeException e) {
                // A missing or unplayable default sound must not stop the message handling.
                LogUtil.LogE("HxSdkHelper", "notification sound failed: " + e);
            }
        }
    }
}
