package com.telvivo.metal.store.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telvivo.base.lib.F;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.activity.LoginModuleActivity;
import com.telvivo.metal.store.activity.NavigationActivity;
import com.telvivo.metal.store.activity.TelephoneChargeActivity;
import com.telvivo.stubs.shopserver.ShopServer;
import com.telvivo.support.AppDriver;
import com.telvivo.support.Screens;
import com.telvivo.support.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page's coupon strip and its link and recharge icons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class NaviHomeFragmentTest {
    /**
     * Kept so a test can inject a failure into one server endpoint.
     */
    private ShopServer server;
    private NavigationActivity activity;
    private View screen;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.fresh();
        activity = AppDriver.launch();
        screen = activity.getWindow().getDecorView();
        // Tests start only after the coupon strip has data, since tag() and the taps look coupons
        // up by their text.
        Screens.waitFor(screen, "满100可使用");
    }

    /**
     * Waits for an activity start to be recorded, then takes it off the queue so the next call
     * sees only the next start. An explicit intent yields its class name; an implicit one yields
     * the action and data, e.g. the view action plus BASE_URL plus "link/guide".
     */
    private String started() throws Exception {
        StandInServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() == null ? intent.getAction() + " " + intent.getDataString()
                : intent.getComponent().getClassName();
    }

    /**
     * Finds the tag view in the same parent as the coupon's text; its selected state is how the
     * strip marks a coupon that has been claimed.
     */
    private View tag(String coupon) {
        return ((View) Screens.find(screen, coupon).getParent()).findViewById(R.id.tv_tag);
    }

    @Test
    public void aGuestIsSentToLoginAndAClaimedCouponIsMarkedAndNotSentAgain() throws Exception {
        AppDriver.tap(Screens.find(screen, "无金额门槛"));
        assertEquals(LoginModuleActivity.class.getName(), started());
        // Logging in while home is open makes the strip reload, and the coupon this account
        // already holds then shows as selected.
        AppDriver.login();
        StandInServer.idleUntil(() -> tag("满100可使用").isSelected());
        assertFalse(tag("无金额门槛").isSelected());
        AppDriver.tap(Screens.find(screen, "无金额门槛"));
        // Claiming goes through the server, so the test waits for the success toast before
        // checking the mark.
        StandInServer.idleUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(tag("无金额门槛").isSelected());
        // Counts toasts so far; tapping either claimed coupon must add none, meaning no second
        // claim request ends in a message.
        int toasts = ShadowToast.shownToastCount();
        AppDriver.tap(Screens.find(screen, "无金额门槛"));
        AppDriver.tap(Screens.find(screen, "满100可使用"));
        assertEquals(toasts, ShadowToast.shownToastCount());
        // A fresh launch reads the claim back from the server, so the mark must not depend on
        // in-memory state.
        screen = AppDriver.launch().getWindow().getDecorView();
        Screens.waitFor(screen, "无金额门槛");
        assertTrue(tag("无金额门槛").isSelected());
    }

    @Test
    public void theGuideIconOpensItsLinkAndTheRechargeIconItsScreenAfterLogin() throws Exception {
        AppDriver.tap(Screens.find(screen, "新手指南"));
        // Both icons need a login: as a guest each tap opens the login activity, and started()
        // consumes that start.
        assertEquals(LoginModuleActivity.class.getName(), started());
        AppDriver.tap(Screens.find(screen, "话费充值"));
        assertEquals(LoginModuleActivity.class.getName(), started());
        AppDriver.login();
        AppDriver.tap(Screens.find(screen, "新手指南"));
        // Once logged in, the guide opens an external view intent for the link under BASE_URL,
        // while recharge opens an app screen.
        assertEquals(Intent.ACTION_VIEW + " " + F.BASE_URL + "link/guide", started());
        AppDriver.tap(Screens.find(screen, "话费充值"));
        assertEquals(TelephoneChargeActivity.class.getName(), started());
    }

    @Test
    public void theHomeStillLoadsWithoutItsCouponsWhenTheirRequestFails() throws Exception {
        // Makes the coupon-list request return HTTP 500 for the home that is launched next.
        server.fault("app_index_couponList", 500);
        screen = AppDriver.launch().getWindow().getDecorView();
        // Waits for other home content to prove that the page loaded at all, then checks that no
        // coupon appeared.
        Screens.waitFor(screen, "商品都是正品吗？");
        assertFalse(Screens.shows(screen, "满100可使用"));
    }
}
