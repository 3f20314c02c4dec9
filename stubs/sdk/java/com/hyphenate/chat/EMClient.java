/*
 * Holds one in-memory session for the whole test JVM: login sets currentUser, logout and the
 * disconnect hook clear it along with the chat manager's conversations, and every callback is
 * posted to the main looper, so tests must run that looper to see it.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Easemob IM SDK's EMClient, with no server: any non-empty user name and password
 * log in, the session and conversations live in memory. Callbacks come on the main thread.
 * Tests play the server's part with {@link #disconnect(int)} and {@code EMChatManager.receive}.
 */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMPushManager pushManager = new EMPushManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Nothing to set up: there is no server and no local database. */
    public void init(Context context, EMOptions options) {
    }

    public void login(final String username, String password, final EMCallBack callback) {
        final int error;
        final String message;
        if (username == null || username.isEmpty()) {
            error = EMError.INVALID_USER_NAME;
            message = "username is empty";
        } else if (password == null || password.isEmpty()) {
            error = EMError.INVALID_PASSWORD;
            message = "password is empty";
        } else if (currentUser != null) {
            error = EMError.USER_ALREADY_LOGIN;
            message = "user " + currentUser + " is already logged in";
        } else {
            error = EMError.EM_NO_ERROR;
            message = null;
            currentUser = username;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (error != EMError.EM_NO_ERROR) {
                    callback.onError(error, message);
                    return;
                }
                callback.onSuccess();
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
            }
        });
    }

    /** Ends the session and drops its conversations. The callback may be null. */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        currentUser = null;
        chatManager.clear();
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    /**
     * Test hook (the server's part): the server drops the connection with an {@link EMError} code.
     * The session ends and each connection listener's onDisconnected gets the code on the main
     * thread.
     */
    public void disconnect(final int error) {
        logout(false, null);
        post(new Runnable() {
            @Override
            public void run() {
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onDisconnected(error);
                }
            }
        });
    }

    /**
     * True only while this process's session lasts; the real SDK also answers true for a login
     * saved from an earlier run.
     */
    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** The logged-in user name, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
