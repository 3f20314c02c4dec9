/*
 * Opens OrderDetailActivity, either through AppPageDispatchStore.beginOrderDetailActivity or from
 * a MineOrderActivity row. The tests check what an order shows, its logistics page, and cancel,
 * delete, confirm receipt and rebuy. They also check that an order list still open behind the
 * detail follows these changes. setUp logs in before launching, so every detail loads for a user.
 * As the checks show, order 1 is unpaid, order 2 waits for shipping and order 3 has shipped.
 */
package com.telvivo.metal.store.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.telvivo.support.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An order's detail: what it shows, its logistics and its actions, which the list follows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class OrderDetailActivityTest {
    private NavigationActivity home;

    @Before
    public void setUp() throws Exception {
        AppDriver.fresh();
        AppDriver.login();
        home = AppDriver.launch();
    }

    /** The detail of the order, opened as an order row opens it. */
    private OrderDetailActivity detail(int orderId) throws Exception {
        AppPageDispatchStore.beginOrderDetailActivity(home, orderId);
        return AppDriver.follow(home);
    }

    @Test
    public void detailShowsTheOrderAndItsLogistics() throws Exception {
        OrderDetailActivity shipped = detail(3);
        View screen = shipped.getWindow().getDecorView();
        Screens.waitFor(screen, "休闲牛仔裤");
        Screens.waitFor(screen, "物流信息：快件正在派送中，请保持电话畅通");
        for (String part : new String[]{"张三", "13800138000", "广东省广州市天河区体育西路100号", "已发货", "纯棉圆领T恤",
                "颜色:黑色；", "申请退款", "微信", "￥329.00"}) {
            assertTrue(part, shows(screen, part));
        }
        // The order number is read from the detail, so the logistics page can be compared against
        // it without writing the number into the test.
        String code = ((TextView) shipped.findViewById(R.id.tv_orderNo)).getText().toString();

        AppDriver.tap(shipped.findViewById(R.id.ll_wuliu));
        // Tapping ll_wuliu opens the logistics page. Its order number, carrier and tracking lines
        // must match the shipped order.
        View way = AppDriver.follow(shipped).getWindow().getDecorView();
        assertTrue(shows(way, "订单号：" + code));
        assertTrue(shows(way, "快递公司：顺丰速运"));
        assertTrue(shows(way, "商家已发货，顺丰速运 运单号 SF1000000001"));
        assertTrue(shows(way, "已下单"));

        View unshipped = detail(2).getWindow().getDecorView();
        Screens.waitFor(unshipped, "多功能电饭煲");
        assertTrue(shows(unshipped, "待发货"));
        assertTrue(shows(unshipped, "支付宝"));
        // An order not yet shipped shows no logistics line at all.
        assertFalse(shows(unshipped, "物流信息"));
    }

    @Test
    public void cancelThenDeleteInTheDetailReloadTheList() throws Exception {
        RadioGroup group = home.findViewById(R.id.group);
        AppDriver.tap(group.getChildAt(4));
        AppDriver.tap(home.findViewById(R.id.tv_all_order));
        MineOrderActivity orders = AppDriver.follow(home);
        View list = orders.getWindow().getDecorView();
        Screens.waitFor(list, "星河X1 智能手机");
        // Tapping the whole row, not one of its buttons, opens the detail.
        AppDriver.tap(Screens.around(list, "星河X1 智能手机", R.id.ll_order_all));
        OrderDetailActivity order = AppDriver.follow(orders);
        View screen = order.getWindow().getDecorView();
        Screens.waitFor(screen, "内完成付款");

        AppDriver.tap(order.findViewById(R.id.tv_order_cancle));
        assertEquals("您确定取消订单！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        AppDriver.tapInDialog(R.id.ok_btn);
        Screens.waitFor(screen, "已取消");
        // The cancel done in the detail must reach the list behind it: the same row turns to 已取消
        // without the list being reopened.
        StandInServer.idleUntil(() -> shows(Screens.around(list, "星河X1 智能手机", R.id.ll_order_all), "已取消"));

        AppDriver.tap(order.findViewById(R.id.tv_order_del));
        AppDriver.tapInDialog(R.id.ok_btn);
        // Delete closes the detail, and afterwards the list drops the row.
        StandInServer.idleUntil(order::isFinishing);
        StandInServer.idleUntil(() -> !shows(list, "星河X1 智能手机"));
    }

    @Test
    public void thePaymentCountdownStopsWithTheCancelledOrderAndWithTheClosedPage() throws Exception {
        // A first detail of order 1 is opened and then closed while its countdown runs. The 30
        // minute idle below then checks that neither that closed page nor the cancelled order's
        // own countdown finishes the open page or changes its status.
        OrderDetailActivity left = detail(1);
        Screens.waitFor(left.getWindow().getDecorView(), "内完成付款");
        AppDriver.close(left);
        OrderDetailActivity order = detail(1);
        View screen = order.getWindow().getDecorView();
        Screens.waitFor(screen, "内完成付款");
        AppDriver.tap(order.findViewById(R.id.tv_order_cancle));
        AppDriver.tapInDialog(R.id.ok_btn);
        Screens.waitFor(screen, "已取消");
        // 30 minutes is longer than any remaining payment time, so a countdown still running would
        // have ended within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertFalse(order.isFinishing());
        assertTrue(shows(screen, "已取消"));
    }

    @Test
    public void confirmReceiptThenBuyAgainInTheDetail() throws Exception {
        OrderDetailActivity order = detail(3);
        View screen = order.getWindow().getDecorView();
        Screens.waitFor(screen, "已发货");

        AppDriver.tap(order.findViewById(R.id.tv_order_confirm));
        AppDriver.tapInDialog(R.id.ok_btn);
        Screens.waitFor(screen, "已确认收货");
        // Once receipt is confirmed, the refund action is no longer offered.
        assertFalse(shows(screen, "申请退款"));

        AppDriver.tap(order.findViewById(R.id.tv_order_rebuy));
        Intent started = shadowOf(order).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), started.getComponent().getClassName());
        // Rebuy from this order opens GoodsDetailActivity with key_id 301.
        assertEquals(301, started.getIntExtra("key_id", 0));
    }
}
