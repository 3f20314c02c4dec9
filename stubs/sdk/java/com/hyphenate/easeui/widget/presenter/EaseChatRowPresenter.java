package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * Stand-in for the Easemob EaseUI chat row presenter: makes the row for a message kind
 * ({@link #onCreateChatRow}), binds messages to it and takes its bubble clicks.
 */
public abstract class EaseChatRowPresenter {
    private Context context;
    private BaseAdapter adapter;
    private EaseChatRow chatRow;
    private EMMessage message;

    public EaseChatRow createChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        this.context = cxt;
        this.adapter = adapter;
        this.message = message;
        chatRow = onCreateChatRow(cxt, message, position, adapter);
        return chatRow;
    }

    /** Binds the message at the position to the row made by {@link #createChatRow}. */
    public void setup(EMMessage message, int position) {
        this.message = message;
        chatRow.setUpView(message, position);
    }

    /** Does nothing; presenters override it to act on a click on the message bubble. */
    public void onBubbleClick(EMMessage message) {
    }

    protected abstract EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter);

    public Context getContext() {
        return context;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public EaseChatRow getChatRow() {
        return chatRow;
    }

    public EMMessage getMessage() {
        return message;
    }
}
