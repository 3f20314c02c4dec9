/*
 * Runs the refund flow twice, once for a line of order 2 and once for a line of order 3. Each run
 * starts from the tv_refund button in that line's ll_part_all row of OrderDetailActivity and moves
 * into OrderRefundActivity. Submitting without a reason must only show a toast and keep the form
 * open. After 商家缺货 is picked, the form finishes with the submitted toast, and the detail still
 * behind it shows the line as 退款中 and 待退款.
 */
package com.telvivo.metal.store.activity;

import android.view.View;

import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.support.AppDriver;
import com.telvivo.support.Screens;
import com.telvivo.support.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.telvivo.support.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Refunding an order line from the order detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class OrderRefundActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.fresh();
    }

    @Test
    public void refundNeedsAReasonAndPutsTheLineIntoRefunding() throws Exception {
        AppDriver.login();
        NavigationActivity home = AppDriver.launch();
        int[] orderIds = {2, 3};
        String[] lines = {"多功能电饭煲", "休闲牛仔裤"};
        // orderIds and lines are read in pairs by i. Both runs use the same home, and each opens a
        // new detail.
        for (int i = 0; i < 2; i++) {
            AppPageDispatchStore.beginOrderDetailActivity(home, orderIds[i]);
            OrderDetailActivity detail = AppDriver.follow(home);
            View screen = detail.getWindow().getDecorView();
            Screens.waitFor(screen, lines[i]);
            AppDriver.tap(Screens.around(screen, lines[i], R.id.ll_part_all).findViewById(R.id.tv_refund));

            OrderRefundActivity refund = AppDriver.follow(detail);
            View form = refund.getWindow().getDecorView();
            // Waiting for one listed reason means the reason list has loaded before the first
            // submit.
            Screens.waitFor(form, "商家缺货");
            assertTrue(shows(form, lines[i]));
            AppDriver.tap(refund.findViewById(R.id.btn_submit));
            assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
            assertFalse(refund.isFinishing());

            AppDriver.tap(Screens.find(form, "商家缺货"));
            AppDriver.tap(refund.findViewById(R.id.btn_submit));
            StandInServer.idleUntil(refund::isFinishing);
            assertEquals("退款申请已提交，请等待商家处理", ShadowToast.getTextOfLatestToast());
            // screen belongs to the detail underneath, so this checks that the detail reloads once
            // the refund page has closed.
            Screens.waitFor(screen, "退款中");
            assertTrue(shows(screen, "待退款"));
        }
    }
}
