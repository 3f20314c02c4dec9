/*
 * Supplies EaseUI with an EaseChatRowRecall row for each message this presenter handles, with no
 * custom click handling.
 */
package com.telvivo.metal.store.easemob.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

public class EaseChatRecallPresenter extends EaseChatRowPresenter {
     @Override
     protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        // Context, message, position and adapter go straight to the row's constructor.
        return new EaseChatRowRecall(cxt, message, position, adapter);
    }
}
