/*
 * Both tests log in first and use the EMClient chat manager as the record of what happened: one
 * sends a message from a shop page and checks the local conversation, the other feeds in an
 * incoming message and follows the unread dot to the conversation list.
 */
package com.telvivo.metal.store.activity;

import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.support.AppDriver;
import com.telvivo.support.Screens;
import com.telvivo.support.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Chat with a shop's service, and the conversations with their unread counts. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.fresh();
    }

    @Test
    public void chatFromAShopSendsAndLists() throws Exception {
        AppDriver.login();
        NavigationActivity home = AppDriver.launch();
        AppPageDispatchStore.beginShopsDetailActivity(home, 1);
        ShopsDetailActivity shop = AppDriver.follow(home);
        Screens.waitFor(shop.getWindow().getDecorView(), "星河数码旗舰店");
        // The shop page's call button opens the chat room for shop 1; the conversation checked
        // below is named shop1.
        AppDriver.tap(shop.findViewById(R.id.btn_call));
        ChatRoomActivity room = AppDriver.follow(shop);
        AppDriver.type(room, R.id.et_content, "请问什么时候发货？");
        AppDriver.tap(room.findViewById(R.id.btn_send));
        Screens.waitFor(room.getWindow().getDecorView(), "请问什么时候发货？");
        assertEquals("请问什么时候发货？", ((EMTextMessageBody) EMClient.getInstance().chatManager()
                .getConversation("shop1").getLastMessage().getBody()).getMessage());
    }

    @Test
    public void receivedMessageRaisesTheDotAndIsListed() throws Exception {
        AppDriver.login();
        NavigationActivity home = AppDriver.launch();
        View dot = home.findViewById(R.id.mine_msg_hint);
        // A received text from shop2 is built by hand and passed to receive as if it came from the
        // chat server, which must raise the mine_msg_hint dot.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom("shop2");
        message.addBody(new EMTextMessageBody("您的订单已发货"));
        EMClient.getInstance().chatManager().receive(message);
        StandInServer.idleUntil(() -> dot.getVisibility() == View.VISIBLE);
        AppDriver.tap(home.findViewById(R.id.mine_msg));
        ChatMsgActivity list = AppDriver.follow(home);
        View screen = list.getWindow().getDecorView();
        Screens.waitFor(screen, "您的订单已发货");
        // The list must show the last message and also the shop name for shop2, not just the raw
        // id.
        Screens.waitFor(screen, "好家电生活馆");
    }
}
