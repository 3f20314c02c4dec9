/*
 * Shows one conversation and sends text messages to it. getToolbarTitle reads the "userId" extra
 * into a field that send and refresh both use, and titles the screen with the contact's nickname
 * or the raw id. While the screen is in front, a message listener triggers refresh on the UI
 * thread; each refresh rebuilds the message list from the client and marks the conversation read.
 * The adapter picks one of three row kinds for each message.
 */
package com.telvivo.metal.store.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.easemob.HxSdkHelper;
import com.telvivo.metal.store.easemob.HxSdkModel;
import com.telvivo.metal.store.easemob.widget.ChatRowConferenceInvitePresenter;
import com.telvivo.metal.store.easemob.widget.EaseChatRecallPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Single chat with the IM user in the "userId" extra: the conversation's messages, oldest first,
 * and a text input that sends through the IM client. The conversation is marked read while shown.
 */
public class ChatRoomActivity extends BaseActivity {
    /** Boolean attribute of a message that was recalled. */
    public static final String ATTR_RECALL = "message_recall";
    /** String attribute of a message inviting to a conference. */
    public static final String ATTR_CONFERENCE_ID = "conferenceId";

    /**
     * Peer id; it is assigned only in getToolbarTitle, so refresh and send rely on that method
     * having run before them.
     */
    private String userId;
    private final List<EMMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;
    private EditText et_content;

    @Override
    protected Fragment getFragment() {
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        userId = getIntent().getStringExtra("userId");
        HxSdkModel.Contact contact = HxSdkModel.getContact(userId);
        // Example: a contact with the nickname "Shop A" gives "Shop A"; an unknown peer or an
        // empty nickname gives the id itself.
        return contact != null && !TextUtils.isEmpty(contact.nickname) ? contact.nickname : userId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.store_activity_chat_room, findViewById(R.id.libbase_content));
        adapter = new MessageAdapter();
        ListView lv_message = findViewById(R.id.lv_message);
        lv_message.setAdapter(adapter);
        et_content = findViewById(R.id.et_content);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Added on resume and removed on pause, so no refresh runs while another screen is in
        // front; the immediate refresh covers messages that came in meanwhile.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    /** Sends the typed text; blank input is ignored. */
    private void send() {
        String text = et_content.getText().toString();
        // The blank check uses the trimmed text, but the untrimmed text is what gets sent, so
        // leading and trailing spaces are kept.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, userId));
        // The input is cleared and the list reloaded, so the sent message shows without waiting
        // for the listener.
        et_content.setText("");
        refresh();
    }

    /** Re-reads the conversation into the list and marks it read. */
    private void refresh() {
        messages.clear();
        // The null check covers a peer with no conversation yet; the list is then left empty.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userId);
        if (conversation != null) {
            // Marking read on every refresh, listener-driven ones included, keeps the unread count
            // at zero while this screen is open.
            conversation.markAllMessagesAsRead();
            messages.addAll(conversation.getAllMessages());
        }
        adapter.notifyDataSetChanged();
    }

    /** The text of a text message, else "". */
    static String textOf(EMMessage message) {
        // ChatMsgActivity also uses this for its preview line; a null message and a non-text body
        // both give an empty string.
        if (message != null && message.getBody() instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) message.getBody()).getMessage();
        }
        return "";
    }

    private final EMMessageListener messageListener = HxSdkHelper.refreshOn(this, new Runnable() {
        public void run() {
            refresh();
        }
    });

    /**
     * Recalled and conference-invite messages get the EaseUI rows of their presenters; all
     * others a text bubble on the sender's side.
     */
    private class MessageAdapter extends BaseAdapter {
        /**
         * Three row kinds; getViewTypeCount must stay equal to their number so the list keeps a
         * separate recycle pool for each.
         */
        private static final int TYPE_TEXT = 0;
        private static final int TYPE_RECALL = 1;
        private static final int TYPE_CONFERENCE = 2;

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            EMMessage message = getItem(position);
            // Recall is tested first, so a recalled message that also carries a conference id
            // still shows as recalled.
            if (message.getBooleanAttribute(ATTR_RECALL, false)) {
                return TYPE_RECALL;
            }
            if (!TextUtils.isEmpty(message.getStringAttribute(ATTR_CONFERENCE_ID, ""))) {
                return TYPE_CONFERENCE;
            }
            return TYPE_TEXT;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            int type = getItemViewType(position);
            // Text rows: a recycled view here is always the text layout, because recycling stays
            // within one view type; its root is cast to LinearLayout and its gravity is reset on
            // every bind, end for sent and start for received.
            if (type == TYPE_TEXT) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.store_item_chat_text, parent, false);
                }
                ((LinearLayout) convertView).setGravity(
                        message.direct() == EMMessage.Direct.SEND ? Gravity.END : Gravity.START);
                TextView tv_content = Views.find(convertView, R.id.tv_content);
                tv_content.setText(textOf(message));
                return convertView;
            }
            EaseChatRowPresenter presenter;
            if (convertView == null) {
                // The presenter is created with the row and kept in its tag; since recall and
                // conference are different view types, a recycled row's tag always holds the
                // matching presenter.
                presenter = type == TYPE_RECALL ? new EaseChatRecallPresenter() : new ChatRowConferenceInvitePresenter();
                convertView = presenter.createChatRow(ChatRoomActivity.this, message, position, this);
                convertView.setTag(presenter);
            } else {
                presenter = (EaseChatRowPresenter) convertView.getTag();
            }
            // Called for new and recycled rows alike, so the row is bound to this position's
            // message.
            presenter.setup(message, position);
            return convertView;
        }
    }
}
