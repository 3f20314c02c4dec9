/*
 * Posts "login", "logout" and "close" status messages on the default EventBus. The shared isLogout
 * flag makes repeated logouts post once until the next login.
 */
package com.telvivo.base.lib.event;

import org.greenrobot.eventbus.EventBus;

public class BaseDispatchEventBus {
    public static boolean isLogout;

    public synchronized static void sendMsgLogin() {
        isLogout = false;
        EventBus.getDefault().post(new EventLoginStatusMessage("login"));
    }

    public synchronized static void sendMsgLogout() {
        // Drops repeat logouts until sendMsgLogin clears the flag.
        if (isLogout) return;
        isLogout = true;
        EventBus.getDefault().post(new EventLoginStatusMessage("logout"));
    }

    public static void sendMsgLoginClose() {
        EventBus.getDefault().post(new EventLoginStatusMessage("close"));
    }

}
