/*
 * Renders a conference invitation as a row of the EaseUI chat list. The text comes from the
 * message's "msg_extension" string attribute. If that is empty, it falls back to the body of a
 * text message. For any other body with no attribute, the row stays empty. onViewUpdate does
 * nothing, so the row never refreshes after setup.
 */
package com.telvivo.metal.store.easemob.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.telvivo.metal.store.R;

/**
 * Chat row for a conference invitation: the invite text from the "msg_extension" attribute, or
 * the message text, on the sender's side.
 */
public class ChatRowConferenceInvite extends EaseChatRow {
    private TextView tv_content;

    public ChatRowConferenceInvite(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.store_row_chat_conference_invite, this);
    }

    @Override
    protected void onFindViewById() {
        // Must run before onSetUpView, since tv_content is only assigned here.
        tv_content = findViewById(R.id.tv_content);
    }

    @Override
    protected void onSetUpView() {
        // Sent invites sit at the end edge and received ones at the start edge; END and START
        // follow the layout direction.
        setGravity(message.direct() == EMMessage.Direct.SEND ? Gravity.END : Gravity.START);
        // The attribute wins whenever it is non-empty; a missing attribute reads as the empty
        // default.
        String text = message.getStringAttribute("msg_extension", "");
        if (TextUtils.isEmpty(text) && message.getBody() instanceof EMTextMessageBody) {
            text = ((EMTextMessageBody) message.getBody()).getMessage();
        }
        tv_content.setText(text);
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        // An invitation does not change once received.
    }
}
