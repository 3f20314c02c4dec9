/*
 * Lists the IM conversations and keeps the list current while the screen is in front. onCreate
 * inflates the layout into the base content area and wires the list to conversations, the one list
 * that both the adapter and the click handler index. onResume registers the message listener and
 * reloads; onPause unregisters it, so changes made while paused are picked up by the reload on the
 * next resume. The listener posts refresh to the UI thread.
 */
package com.telvivo.metal.store.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.utils.Glides;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.easemob.HxSdkHelper;
import com.telvivo.metal.store.easemob.HxSdkModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM conversations: each peer's name and picture from HxSdkModel, the last message and the
 * unread count; a tap opens the chat with that peer.
 */
public class ChatMsgActivity extends BaseActivity {

    /**
     * Snapshot of the client's conversations, rebuilt by refresh; adapter positions index straight
     * into it.
     */
    private final List<EMConversation> conversations = new ArrayList<>();
    private ConversationAdapter adapter;
    private TextView tv_empty;

    @Override
    protected Fragment getFragment() {
        // Null, because no fragment is hosted; the content is inflated in onCreate instead.
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "消息";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is added into the base activity's content container rather than replacing the
        // content view.
        getLayoutInflater().inflate(R.layout.store_activity_chat_msg, findViewById(R.id.libbase_content));
        tv_empty = findViewById(R.id.tv_empty);
        adapter = new ConversationAdapter();
        ListView lv_conversation = findViewById(R.id.lv_conversation);
        lv_conversation.setAdapter(adapter);
        lv_conversation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position matches the conversations index because the adapter serves that list
                // unchanged, with no headers added.
                AppPageDispatchStore.beginChatRoomActivity(ChatMsgActivity.this,
                        conversations.get(position).conversationId());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while in front; the reload right after it catches anything that arrived
        // while paused.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    private void refresh() {
        // Clears and then refills from the client's map values, so removed conversations disappear
        // and the empty label follows the new size.
        conversations.clear();
        conversations.addAll(EMClient.getInstance().chatManager().getAllConversations().values());
        tv_empty.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private final EMMessageListener messageListener = HxSdkHelper.refreshOn(this, new Runnable() {
        public void run() {
            refresh();
        }
    });

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every field below is set on each call, the unread badge's
            // visibility included.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.store_item_chat_conversation, parent, false);
            }
            EMConversation conversation = getItem(position);
            HxSdkModel.Contact contact = HxSdkModel.getContact(conversation.conversationId());
            TextView tv_name = Views.find(convertView, R.id.tv_name);
            ImageView cimg_head = Views.find(convertView, R.id.cimg_head);
            // The display name falls back to the conversation id when the contact is unknown or
            // has no nickname.
            if (contact != null && !TextUtils.isEmpty(contact.nickname)) {
                tv_name.setText(contact.nickname);
            } else {
                tv_name.setText(conversation.conversationId());
            }
            Glides.loadAvatarFormUrl(contact == null ? null : contact.avatar, cimg_head);
            TextView tv_message = Views.find(convertView, R.id.tv_message);
            // A last message that is missing or not text shows as an empty string, through textOf.
            tv_message.setText(ChatRoomActivity.textOf(conversation.getLastMessage()));
            TextView tv_unread = Views.find(convertView, R.id.tv_unread);
            // Example: 3 unread shows the badge with "3"; 0 hides it, though its text is still
            // set.
            int unread = conversation.getUnreadMsgCount();
            tv_unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            tv_unread.setText(String.valueOf(unread));
            return convertView;
        }
    }
}
