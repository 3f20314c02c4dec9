/*
 * Drives MineOrderActivity from the entries on the mine tab of NavigationActivity. The tests check
 * each status tab's rows, paging by scrolling, the countdown on each unpaid row, the retry shown
 * when the list load fails, and the cancel, confirm, delete and rebuy actions of a row. openOrders
 * keeps one NavigationActivity in home for the whole test. It replaces orders and screen on every
 * call, so checks after a later openOrders read the newest list. Orders placed through
 * APIService.settle_order before openOrders show up in the unpaid tab's first load.
 */
package com.telvivo.metal.store.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.utils.AccountUtil;
import com.telvivo.stubs.shopserver.ShopServer;
import com.telvivo.support.AppDriver;
import com.telvivo.support.Screens;
import com.telvivo.support.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.telvivo.support.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders from the mine tab's entries: the status tabs, paging and the actions of a row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class MineOrderActivityTest {
    /**
     * Set by the first openOrders of a test and reused afterwards. JUnit builds a new instance for
     * each test, so it starts null every time.
     */
    private NavigationActivity home;
    private MineOrderActivity orders;
    private View screen;
    /**
     * Returned by AppDriver.fresh. Only the retry test uses it, to make orderList fail.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.fresh();
    }

    /** Opens the mine tab and taps the order entry with the given id. */
    private void openOrders(int entry) throws Exception {
        // The mine tab is opened only once per test. Later calls tap another entry on the same tab
        // without relaunching.
        if (home == null) {
            home = AppDriver.launch();
            RadioGroup group = home.findViewById(R.id.group);
            // Child 4 of the RadioGroup is the fifth tab, the one that holds the order entries.
            AppDriver.tap(group.getChildAt(4));
        }
        AppDriver.tap(home.findViewById(entry));
        orders = AppDriver.follow(home);
        screen = orders.getWindow().getDecorView();
    }

    /** Taps the button with the given id in the row of the order that shows goods. */
    private void tapInRow(String goods, int button) throws Exception {
        // Screens.around finds the ll_order_all row that contains the goods text. The button is
        // then taken from that order's row, not from the first view on screen with the same id.
        AppDriver.tap(Screens.around(screen, goods, R.id.ll_order_all).findViewById(button));
    }

    @Test
    public void statusTabsShowTheirOrdersAndButtons() throws Exception {
        AppDriver.login();
        openOrders(R.id.tv_dfk);
        Screens.waitFor(screen, "星河X1 智能手机");
        // The payment time text appears on unpaid rows, so this tab is the one where it is
        // awaited.
        Screens.waitFor(screen, "内完成付款，否则订单会被系统取消");
        assertTrue(shows(screen, "共1件商品  合计：￥1999.00"));
        assertTrue(shows(screen, "取消订单"));
        assertTrue(shows(screen, "立即付款"));
        assertFalse(shows(screen, "多功能电饭煲"));

        // Reusing home opens a second MineOrderActivity, and screen now points at that new list.
        openOrders(R.id.tv_dsh);
        Screens.waitFor(screen, "纯棉圆领T恤");
        assertTrue(shows(screen, "共2件商品  合计：￥329.00"));
        assertTrue(shows(screen, "确认收货"));
        assertFalse(shows(screen, "取消订单"));

        openOrders(R.id.tv_pingj);
        Screens.waitFor(screen, "降噪蓝牙耳机");
        View row = Screens.around(screen, "降噪蓝牙耳机", R.id.ll_order_all);
        assertTrue(row.findViewById(R.id.tv_order_evaluate).isShown());
        assertTrue(row.findViewById(R.id.tv_order_del).isShown());
    }

    @Test
    public void listLoadsTheNextPageAtTheEnd() throws Exception {
        AppDriver.login();
        // Thirty newer unpaid orders of good 202 push the older unpaid 星河X1 智能手机 off the first
        // page, as the assertFalse after the first load shows.
        for (int i = 0; i < 30; i++) {
            AppDriver.call(ServiceUtil.createService(APIService.class).settle_order(Datas.paramsOf(
                    "token", AccountUtil.getInstance().getToken(), "goodId", "202", "skuId", "", "addressId", "1", "num", "1")));
        }
        openOrders(R.id.tv_dfk);
        Screens.waitFor(screen, "静音电风扇");
        assertFalse(shows(screen, "星河X1 智能手机"));
        RecyclerView list = (RecyclerView) Screens.around(screen, "静音电风扇", R.id.ll_order_all).getParent();
        // The first huge scroll reaches the end and asks for the next page. settle lets that
        // request answer, and the second scroll reaches the new end before 星河X1 智能手机 is awaited.
        list.scrollBy(0, 1_000_000);
        StandInServer.settle();
        list.scrollBy(0, 1_000_000);
        Screens.waitFor(screen, "星河X1 智能手机");
    }

    @Test
    public void eachUnpaidRowCountsDownItsOwnTimeAndItsEndKeepsTheList() throws Exception {
        AppDriver.login();
        // One newer unpaid order of 202 sits above the existing one. Cancelling it makes the older
        // order move into the row the newer one used.
        AppDriver.call(ServiceUtil.createService(APIService.class).settle_order(Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(), "goodId", "202", "skuId", "", "addressId", "1", "num", "1")));
        openOrders(R.id.tv_dfk);
        Screens.waitFor(screen, "静音电风扇");
        tapInRow("静音电风扇", R.id.tv_order_cancle);
        AppDriver.tapInDialog(R.id.ok_btn);
        StandInServer.idleUntil(() -> !shows(screen, "静音电风扇"));
        // The row that showed the cancelled order (30 minutes left) now shows the older one (under 25).
        TextView time = Screens.around(screen, "星河X1 智能手机", R.id.ll_order_all).findViewById(R.id.tv_pay_time_info);
        // Sixty steps of 20 ms, 1.2 s in all. Each step checks that the reused row never shows the
        // cancelled order's 29 minutes, which would mean the old countdown still drives this text.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            assertFalse(time.getText().toString(), time.getText().toString().contains("29分"));
        }
        // 26 minutes is longer than the older order's remaining time. Once it runs out, the
        // activity must stay open and the row must remain, with only its time view hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(26));
        assertFalse(orders.isFinishing());
        assertTrue(shows(screen, "星河X1 智能手机"));
        assertFalse(time.isShown());
    }

    @Test
    public void aListTheServerCannotBeReachedForOffersARetry() throws Exception {
        AppDriver.login();
        // Making orderList fail on the first load must lead to the retry text. The empty-list text
        // must not appear instead.
        server.fault("orderList", 0);
        openOrders(R.id.tv_dfk);
        Screens.waitFor(screen, "网络连接失败，点击重试");
        assertFalse(shows(screen, "暂无订单"));
    }

    @Test
    public void cancelConfirmDeleteAndRebuyInTheList() throws Exception {
        AppDriver.login();
        openOrders(R.id.tv_all_order);
        Screens.waitFor(screen, "星河X1 智能手机");

        tapInRow("星河X1 智能手机", R.id.tv_order_cancle);
        assertEquals("您确定取消订单！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        AppDriver.tapInDialog(R.id.ok_btn);
        // The row is looked up again on every check because the list may bind it anew. The wait
        // ends once that row's cancel button is GONE.
        StandInServer.idleUntil(() -> Screens.around(screen, "星河X1 智能手机", R.id.ll_order_all).findViewById(R.id.tv_order_cancle).getVisibility() == View.GONE);
        assertTrue(shows(Screens.around(screen, "星河X1 智能手机", R.id.ll_order_all), "已取消"));

        tapInRow("纯棉圆领T恤", R.id.tv_order_confirm);
        AppDriver.tapInDialog(R.id.ok_btn);
        StandInServer.idleUntil(() -> shows(Screens.around(screen, "纯棉圆领T恤", R.id.ll_order_all), "待评价"));

        // Delete removes the whole row, while cancel and confirm only change its status.
        tapInRow("轻便跑步鞋", R.id.tv_order_del);
        AppDriver.tapInDialog(R.id.ok_btn);
        StandInServer.idleUntil(() -> !shows(screen, "轻便跑步鞋"));

        tapInRow("智能破壁料理机", R.id.tv_order_rebuy);
        // Rebuy starts GoodsDetailActivity straight away, without a dialog, with key_id 203 for
        // 智能破壁料理机.
        Intent started = shadowOf(orders).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(203, started.getIntExtra("key_id", 0));
    }
}
