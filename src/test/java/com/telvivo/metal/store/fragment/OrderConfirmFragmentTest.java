/*
 * Opens the order confirmation directly with a caller-built OrderSubmitBean for good 102 and
 * follows the order to the payment choice. The bean names address 1 and two units at price 299, so
 * the confirmation should show the saved address's name and 2 × 299 = ￥598.0. Submitting opens
 * PayTypeActivity with the same amount, and the test ends once submitting payment there shows its
 * failure toast.
 */
package com.telvivo.metal.store.fragment;

import android.app.Activity;

import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.activity.NavigationActivity;
import com.telvivo.metal.store.activity.PayTypeActivity;
import com.telvivo.metal.store.model.OrderSubmitBean;
import com.telvivo.support.AppDriver;
import com.telvivo.support.Screens;
import com.telvivo.support.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static com.telvivo.support.AppDriver.tap;
import static com.telvivo.support.Screens.shows;
import static org.junit.Assert.assertTrue;

/** The public order confirmation (beginOrderConfirmActivity) from a bean of the caller's: one good, paid up to Alipay. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class OrderConfirmFragmentTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.fresh();
        AppDriver.login();
    }

    @Test
    public void aBeanOrderIsMadeAndReachesThePayment() throws Exception {
        OrderSubmitBean bean = new OrderSubmitBean();
        // The bean's goodId and its single list item name the same good.
        bean.goodId = 102;
        bean.addressId = 1;
        OrderSubmitBean.ListBean item = new OrderSubmitBean.ListBean();
        item.good_id = 102;
        item.good_name = "降噪蓝牙耳机";
        item.good_price = 299;
        // good_num is set beside num; this test never exceeds it.
        item.good_num = 80;
        item.num = 2;
        bean.list = new ArrayList<>();
        bean.list.add(item);
        NavigationActivity launcher = AppDriver.launch();
        AppPageDispatchStore.beginOrderConfirmActivity(launcher, bean);
        Activity confirm = AppDriver.follow(launcher);
        // The address is loaded asynchronously, so the wait on its name comes before the price
        // check.
        Screens.waitFor(confirm.getWindow().getDecorView(), "张三");
        // The confirmation's total shows one decimal, while the payment screen below shows two.
        assertTrue(shows(confirm.getWindow().getDecorView(), "￥598.0"));
        tap(confirm.findViewById(R.id.tv_submit));
        // Submitting creates the order through the server before the payment screen starts, hence
        // the wait before follow.
        AppDriver.awaitStart(confirm);
        PayTypeActivity pay = AppDriver.follow(confirm);
        assertTrue(shows(pay.getWindow().getDecorView(), "￥598.00"));
        tap(pay.findViewById(R.id.btn_submit));
        // Payment ends in a failure toast here, so the test waits for that toast rather than for a
        // finished payment.
        StandInServer.idleUntil(() -> "支付失败".equals(Screens.toast()));
    }
}
