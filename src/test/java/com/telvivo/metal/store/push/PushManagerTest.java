/*
 * Checks the push flow against the ShopServer: a device token stored before login reaches the
 * server through PushTokenService, a custom message is posted on the default EventBus, and a
 * click, by notification or through the vendor screen, leads via UmengPushActivity to the order,
 * the web page or, for a guest, the login screen. Each test starts from AppDriver.fresh() and
 * follows screens one recorded intent at a time.
 */
package com.telvivo.metal.store.push;

import android.app.Activity;
import android.content.Intent;

import com.telvivo.metal.store.activity.LoginModuleActivity;
import com.telvivo.metal.store.activity.NavigationActivity;
import com.telvivo.metal.store.activity.OrderDetailActivity;
import com.telvivo.metal.store.activity.UmengMiuiActivity;
import com.telvivo.metal.store.activity.UmengPushActivity;
import com.telvivo.metal.store.activity.WebviewShowActivity;
import com.telvivo.metal.store.event.EventUmengPushMessage;
import com.telvivo.metal.store.model.PushMessageBean;
import com.telvivo.metal.store.service.PushTokenService;
import com.telvivo.metal.store.utils.AccountUtil;
import com.telvivo.stubs.shopserver.ShopServer;
import com.telvivo.support.AppDriver;
import com.telvivo.support.StandInServer;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Push: registration, the token's upload, and where a notification's click leads. */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.fresh();
    }

    @Test
    public void deviceTokenReachesTheServerAfterLogin() throws Exception {
        // Login is only expected to upload a token the app already holds, so the looper first
        // runs, for up to ten seconds, until AccountUtil has a non-empty one.
        StandInServer.idleUntil(() -> !android.text.TextUtils.isEmpty(AccountUtil.getInstance().getPushToken()));
        String token = AccountUtil.getInstance().getPushToken();
        AppDriver.login();
        // Robolectric records started services without running them; the test expects login to
        // have started PushTokenService and then runs it by hand with that same intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PushTokenService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PushTokenService.class, started).create().startCommand(0, 1);
        // No flags and start id 1, as for a first start; the upload then runs on its own, so the
        // server is polled until it holds this token for the seeded user's phone.
        StandInServer.idleUntil(() -> token.equals(server.pushToken("13800138000")));
    }

    /**
     * JUnit makes a new instance for each test method, so the list starts empty every time.
     */
    private final java.util.List<PushMessageBean> received = new java.util.ArrayList<>();

    @Subscribe
    public void onPushMessage(EventUmengPushMessage event) {
        received.add((PushMessageBean) event.getObject());
    }

    @Test
    public void receivedMessageIsPostedToTheScreens() throws Exception {
        // No looper runs between deliver and the assertion, so the event must be posted during
        // deliver on this thread; unregistering in finally keeps the subscriber off the bus even
        // when the assertion fails.
        EventBus.getDefault().register(this);
        try {
            UMessage msg = new UMessage();
            msg.display_type = "custom";
            msg.custom = "{\"msgId\":\"7\",\"type\":2}";
            PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliver(msg);
            assertEquals(2, received.get(0).type);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Builds the click payload the tests share: the after_open action, UmengPushActivity as
     * target, and the extras infoType, infoUrl and infoId, where a null value is stored as a null
     * entry.
     */
    private static UMessage message(String afterOpen, String infoType, String infoUrl, String infoId) {
        UMessage msg = new UMessage();
        msg.after_open = afterOpen;
        msg.activity = UmengPushActivity.class.getName();
        msg.extra = new HashMap<>();
        msg.extra.put("infoType", infoType);
        msg.extra.put("infoUrl", infoUrl);
        msg.extra.put("infoId", infoId);
        return msg;
    }

    @Test
    public void notificationClickOpensTheOrder() throws Exception {
        AppDriver.login();
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).clickNotification(message("go_activity", "2", null, "1"));
        // The click starts its screen from the application, not from a screen, so next() reads the
        // application's recorded intents.
        Activity page = AppDriver.next();
        assertEquals(UmengPushActivity.class, page.getClass());
        assertEquals(OrderDetailActivity.class, AppDriver.follow(page).getClass());
    }

    @Test
    public void vendorChannelClickOpensTheWebPage() throws Exception {
        AppDriver.login();
        // The vendor screen gets the whole payload as JSON in the body extra; the link is built on
        // F.BASE_URL, which fresh() pointed at the ShopServer.
        String body = "{\"extra\":{\"infoType\":\"1\",\"infoUrl\":\"" + com.telvivo.base.lib.F.BASE_URL + "link/guide\"}}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UmengMiuiActivity.class).putExtra("body", body);
        UmengMiuiActivity vendor = Robolectric.buildActivity(UmengMiuiActivity.class, intent).setup().get();
        AppDriver.awaitStart(vendor);
        // Two hops: the screen the vendor screen asks for, then the one that screen asks for,
        // which must be the web view.
        Activity page = AppDriver.follow(vendor);
        Activity web = AppDriver.follow(page);
        assertEquals(WebviewShowActivity.class, web.getClass());
    }

    @Test
    public void guestsClickLeadsToLogin() throws Exception {
        NavigationActivity home = AppDriver.launch();
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).clickNotification(message("go_custom", "2", null, "1"));
        Activity page = AppDriver.next();
        assertEquals(UmengPushActivity.class, page.getClass());
        // The login screen is expected among the launcher's recorded intents; the loop drains them
        // until it finds it, and null left over means it was never asked for.
        Intent next = shadowOf(home).getNextStartedActivity();
        while (next != null && !LoginModuleActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(next);
    }
}
