/*
 * Checks the coupon list reached from the mine tab's coupon entry. The first tab's coupon and the
 * counts of all three tabs load together. After that, rb_two and rb_three each swap in their own
 * coupon. Going back to rb_one and tapping tv_use must start NavigationActivity, which is read
 * from the Robolectric shadow's queue of started intents.
 */
package com.telvivo.metal.store.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.telvivo.metal.store.R;
import com.telvivo.support.AppDriver;
import com.telvivo.support.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.telvivo.support.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My coupons from the mine tab: the three tabs with their counts, and "use" going home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class ShopCouponListActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.fresh();
    }

    @Test
    public void tabsShowTheirCouponsAndUseGoesHome() throws Exception {
        AppDriver.login();
        NavigationActivity home = AppDriver.launch();
        AppDriver.tap(((RadioGroup) home.findViewById(R.id.group)).getChildAt(4));
        AppDriver.tap(home.findViewById(R.id.ll_youhuijuan));
        ShopCouponListActivity coupons = AppDriver.follow(home);
        View screen = coupons.getWindow().getDecorView();
        // The first tab's coupon text is the sign that the list has loaded; the three counts of 1
        // and the validity range are checked only after it appears.
        Screens.waitFor(screen, "满100可使用");
        assertTrue(shows(screen, "未使用(1)"));
        assertTrue(shows(screen, "已使用(1)"));
        assertTrue(shows(screen, "已过期(1)"));
        assertTrue(shows(screen, "01.01-12.31"));

        AppDriver.tap(coupons.findViewById(R.id.rb_two));
        Screens.waitFor(screen, "满200可使用");
        // The first tab's coupon must be gone, so switching tabs replaces the list rather than
        // adding to it.
        assertFalse(shows(screen, "满100可使用"));
        AppDriver.tap(coupons.findViewById(R.id.rb_three));
        Screens.waitFor(screen, "无金额门槛");

        // Switching back to rb_one first puts a coupon on screen again, and its tv_use is the one
        // tapped.
        AppDriver.tap(coupons.findViewById(R.id.rb_one));
        Screens.waitFor(screen, "满100可使用");
        AppDriver.tap(coupons.findViewById(R.id.tv_use));
        // getNextStartedActivity takes the intent off the shadow's queue, so this reads the screen
        // started by the use tap.
        Intent started = shadowOf(coupons).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), started.getComponent().getClassName());
    }
}
