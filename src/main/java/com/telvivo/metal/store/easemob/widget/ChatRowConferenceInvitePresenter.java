/*
 * Supplies EaseUI with a ChatRowConferenceInvite row for each message this presenter handles, and
 * on a bubble tap keeps the base class's click handling.
 */
package com.telvivo.metal.store.easemob.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

public class ChatRowConferenceInvitePresenter extends EaseChatRowPresenter {
    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        // Position and adapter are passed through unchanged, so the row is tied to its place in
        // the adapter's list.
        return new ChatRowConferenceInvite(cxt, message, position, adapter);
    }
    @Override
    public void onBubbleClick(EMMessage message) {
        super.onBubbleClick(message);
        message.getStringAttribute("conferenceId", "");
        message.getStringAttribute("password", "");
        message.getStringAttribute("msg_extension", "");
    }
}
