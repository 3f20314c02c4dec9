/*
 * Keeps conversations in a map keyed by peer id, filled by sendMessage and the receive hook;
 * nothing reaches a network or local database as in the real SDK.
 */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Easemob IM SDK's EMChatManager: conversations kept in memory for the logged-in
 * user. Tests play the IM server's part with {@link #receive(EMMessage)}.
 */
public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Nothing to load: the conversations live in memory. */
    public void loadAllConversations() {
    }

    /** Stores the message in the conversation with its receiver. */
    public void sendMessage(EMMessage message) {
        if (message.getFrom() == null) {
            message.setFrom(EMClient.getInstance().getCurrentUser());
        }
        // Sending only appends the message here; unlike the real SDK, nothing is uploaded.
        conversationOf(message.getTo()).appendMessage(message);
    }

    /**
     * Test hook (the IM server's part): a message arrives. It is stored unread in the conversation
     * with its sender, and each listener's onMessageReceived gets it on the main thread.
     */
    public void receive(EMMessage message) {
        if (message.getTo() == null) {
            message.setTo(EMClient.getInstance().getCurrentUser());
        }
        message.setUnread(true);
        conversationOf(message.getFrom()).appendMessage(message);
        final List<EMMessage> received = Collections.singletonList(message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EMMessageListener listener : listeners) {
                    listener.onMessageReceived(received);
                }
            }
        });
    }

    /** All conversations by peer id, in the order they began. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    /** The conversation with {@code username}, or null if there is none. */
    public synchronized EMConversation getConversation(String username) {
        return conversations.get(username);
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    synchronized void clear() {
        conversations.clear();
    }

    private synchronized EMConversation conversationOf(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }
}
