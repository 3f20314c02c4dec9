/*
 * Replaces a recalled message in the chat list with a fixed one-line note. Sent messages get the
 * first-person text and received ones the other-party text. The recalled content is never shown,
 * and onViewUpdate leaves the row as it was set up.
 */
package com.telvivo.metal.store.easemob.widget;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.telvivo.metal.store.R;

/**
 * Chat row standing for a recalled message: a centred note of who recalled it.
 */
public class EaseChatRowRecall extends EaseChatRow {
    private TextView tv_content;

    public EaseChatRowRecall(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.store_row_chat_recall, this);
    }

    @Override
    protected void onFindViewById() {
        tv_content = findViewById(R.id.tv_content);
    }

    @Override
    protected void onSetUpView() {
        // Direction is the only input; neither the body nor the sender's name is read.
        tv_content.setText(message.direct() == EMMessage.Direct.SEND ? "你撤回了一条消息" : "对方撤回了一条消息");
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        // A recalled message does not change any more.
    }
}
