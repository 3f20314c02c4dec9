/*
 * Fetches order 5 through APIService.order_detail, then passes the OrderDetailVO and line index 0
 * to AppPageDispatchStore.beginRefundDetailActivity. It then checks that the refund page shows the
 * good, price, quantity, amount, reason, notice and request time.
 */
package com.telvivo.metal.store.activity;

import android.view.View;

import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.OrderDetailVO;
import com.telvivo.metal.store.utils.AccountUtil;
import com.telvivo.support.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.telvivo.support.Screens.shows;
import static org.junit.Assert.assertTrue;

/** The refund detail, which no screen opens: the public call beginRefundDetailActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class RefundDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.fresh();
    }

    @Test
    public void showsTheRefundOfALine() throws Exception {
        AppDriver.login();
        NavigationActivity home = AppDriver.launch();
        OrderDetailVO order = AppDriver.call(ServiceUtil.createService(APIService.class).order_detail(Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(), "orderId", "5"))).getResult();
        // The page receives the order object itself, so the fetch above must finish first. Index 0
        // picks the order's first line.
        AppPageDispatchStore.beginRefundDetailActivity(home, order, 0);
        View screen = AppDriver.follow(home).getWindow().getDecorView();
        for (String part : new String[]{"静音电风扇", "￥199.0", "x1", "退款金额：199.0", "退款原因：不想要了",
                "您已成功发起退款请求，请耐心等待商家处理", "申请时间：20"}) {
            assertTrue(part, shows(screen, part));
        }
    }
}
