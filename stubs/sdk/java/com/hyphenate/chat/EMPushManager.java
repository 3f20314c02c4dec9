package com.hyphenate.chat;

/**
 * Stand-in for the Easemob IM SDK's EMPushManager: keeps the nickname shown in offline pushes.
 */
public class EMPushManager {
    private String pushNickname;

    EMPushManager() {
    }

    /** False when no user is logged in or the nickname is empty. */
    public boolean updatePushNickname(String nickname) {
        if (EMClient.getInstance().getCurrentUser() == null || nickname == null || nickname.isEmpty()) {
            return false;
        }
        // The nickname is only kept in memory here. The real EMPushManager sends it to the Easemob
        // server.
        pushNickname = nickname;
        return true;
    }
}
