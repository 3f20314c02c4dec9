/*
 * Tests order confirmation from both entry points: checking out the whole cart and buying one good
 * from its detail page. opened() follows into the confirmation and waits for the default address.
 * pickCoupon toggles the single usable coupon through its picker, and shop() finds a shop's block
 * by name. newOrders reads back the orders the test created, so the remark, address and quantity
 * chosen on screen are checked on the server, not just on the screen.
 */
package com.telvivo.metal.store.fragment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.activity.DialogGoodsNumActivity;
import com.telvivo.metal.store.activity.NavigationActivity;
import com.telvivo.metal.store.activity.PayTypeActivity;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.OrderDetailVO;
import com.telvivo.metal.store.model.OrderVO;
import com.telvivo.metal.store.utils.AccountUtil;
import com.telvivo.support.AppDriver;
import com.telvivo.support.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import static com.telvivo.support.AppDriver.tap;
import static com.telvivo.support.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Confirming an order from the cart and from buy now (J16): address, coupon, remarks, quantity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class OrderShopConfirmFragmentTest {
    private Activity confirm;
    private View screen;

    @Before
    public void setUp() throws Exception {
        AppDriver.fresh();
        AppDriver.login();
    }

    /**
     * Stores the confirmation screen for the helpers below; call it before shop, pickCoupon or any
     * screen check.
     */
    private void opened(Activity from) throws Exception {
        confirm = AppDriver.follow(from);
        screen = confirm.getWindow().getDecorView();
        Screens.waitFor(screen, "张三");
    }

    /** The shop block of the confirmation that shows the shop's name. */
    private View shop(String name) {
        // Only laid-out children are searched; the tall screen set in @Config lets each shop block
        // be laid out.
        RecyclerView shops = confirm.findViewById(R.id.rv_goods);
        for (int i = 0; i < shops.getChildCount(); i++) {
            View block = shops.getChildAt(i);
            if (((TextView) block.findViewById(R.id.cart_item_name)).getText().toString().equals(name)) {
                return block;
            }
        }
        // Fails the test outright instead of returning null when the name is not shown.
        throw new AssertionError("no shop " + name);
    }

    /**
     * Opens the coupon picker, waits for its one usable coupon, taps it and hands the picker's
     * result back to the confirmation. Tapping the same coupon again clears it, so each call
     * toggles the choice.
     */
    private void pickCoupon() throws Exception {
        tap(confirm.findViewById(R.id.rl_counpon));
        AppDriver.awaitStart(confirm);
        Activity picker = AppDriver.follow(confirm);
        Screens.waitFor(picker.getWindow().getDecorView(), "可用优惠劵(1)");
        tap(Screens.find(picker.getWindow().getDecorView(), "满100.0可使用"));
        AppDriver.answer(confirm, picker);
    }

    /** The server's unpaid orders made by the test (the seed's ids end at 7), by shop name. */
    private static Map<String, OrderDetailVO.DataBean> newOrders() throws Exception {
        String token = AccountUtil.getInstance().getToken();
        Map<String, OrderDetailVO.DataBean> orders = new HashMap<>();
        // Only the first 30 unpaid orders are read. Each new order's detail is fetched and stored
        // under its shop name, so a shop with two new orders would keep only the last.
        for (OrderVO order : AppDriver.call(ServiceUtil.createService(APIService.class).order_list(Datas.paramsOf(
                "token", token, "status", "1", "pageNum", "1", "pageSize", "30"))).getResult().list) {
            if (order.id > 7) {
                orders.put(order.shop_name, AppDriver.call(ServiceUtil.createService(APIService.class).order_detail(
                        Datas.paramsOf("token", token, "orderId", order.id + ""))).getResult().map);
            }
        }
        return orders;
    }

    @Test
    public void cartCheckoutOrdersEachShopWithItsRemarkAndTheCoupon() throws Exception {
        // Adds goods 102 (299) and 201 (399) once each, one per shop, for a total of 698.
        for (String good : new String[]{"102", "201"}) {
            AppDriver.call(ServiceUtil.createService(APIService.class).add_cart(Datas.paramsOf("token",
                    AccountUtil.getInstance().getToken(), "goodId", good, "skuId", "", "num", "1")));
        }
        NavigationActivity launcher = AppDriver.launch();
        View cart = launcher.getWindow().getDecorView();
        tap(((RadioGroup) launcher.findViewById(R.id.group)).getChildAt(3));
        Screens.waitFor(cart, "多功能电饭煲");
        // Select-all then checkout sends both shops' lines to one confirmation.
        tap(launcher.findViewById(R.id.tv_selectall));
        tap(launcher.findViewById(R.id.tv_submit));
        opened(launcher);
        assertTrue(shows(screen, "1个可用"));
        assertTrue(shows(screen, "￥698.00"));
        // The first pick applies the coupon, taking ￥10.00 off 698 to give ￥688.00.
        pickCoupon();
        assertTrue(shows(screen, "-￥10.00"));
        assertTrue(shows(screen, "￥688.00"));
        // The second pick clears it, back to showing one usable coupon, and the third applies it
        // again before submitting.
        pickCoupon();
        assertTrue(shows(screen, "1个可用"));
        pickCoupon();
        ((TextView) shop("星河数码旗舰店").findViewById(R.id.et_remark)).setText("工作日送");
        ((TextView) shop("好家电生活馆").findViewById(R.id.et_remark)).setText("周末送");
        // Submitting must create an order per shop, each with the remark typed in its own block.
        tap(confirm.findViewById(R.id.tv_submit));
        AppDriver.awaitStart(confirm);
        PayTypeActivity pay = AppDriver.follow(confirm);
        assertTrue(shows(pay.getWindow().getDecorView(), "￥688.00"));
        // Ordered lines leave the cart: the tab shows the empty message, and the server cart is
        // checked empty at the end.
        Screens.waitFor(cart, "您的购物车是空的");
        Map<String, OrderDetailVO.DataBean> orders = newOrders();
        assertEquals("工作日送", orders.get("星河数码旗舰店").remark);
        assertEquals("周末送", orders.get("好家电生活馆").remark);
        assertTrue(NaviShopCartFragmentTest.serverCart().isEmpty());
    }

    @Test
    public void buyNowOrdersTheChosenQuantityAtTheChosenAddress() throws Exception {
        NavigationActivity launcher = AppDriver.launch();
        // Opens the detail page for good 102, whose buy button goes straight to confirmation
        // without the cart.
        AppPageDispatchStore.beginGoodsDetailActivity(launcher, 102);
        Activity detail = AppDriver.follow(launcher);
        Screens.waitFor(detail.getWindow().getDecorView(), "降噪蓝牙耳机");
        tap(detail.findViewById(R.id.tv_buy));
        opened(detail);
        // Starting from quantity 1, plus gives 2 × 299 = ￥598.00.
        tap(confirm.findViewById(R.id.cart_item_plus));
        assertTrue(shows(screen, "￥598.00"));
        tap(confirm.findViewById(R.id.cart_item_number));
        DialogGoodsNumActivity number = AppDriver.follow(confirm);
        // 81 is over the stock of 80, so it is refused and the quantity stays 2, which the server
        // order confirms at the end.
        AppDriver.type(number, R.id.et_idnum, "81");
        tap(number.findViewById(R.id.ok_btn));
        assertEquals("数量已超过最大库存：80", Screens.toast());
        tap(confirm.findViewById(R.id.fl_address));
        Activity addresses = AppDriver.follow(confirm);
        View li = Screens.find(addresses.getWindow().getDecorView(), "李四");
        // Climbs from the name's text to the enclosing item layout, since the tap that picks an
        // address is handled there.
        while (li.getId() != R.id.layout) {
            li = (View) li.getParent();
        }
        tap(li);
        // Delivers the picked address back to the confirmation, which then shows that address's
        // street.
        AppDriver.answer(confirm, addresses);
        assertTrue(shows(screen, "建国路88号"));
        AppDriver.type(confirm, R.id.et_remark, "放前台");
        tap(confirm.findViewById(R.id.tv_submit));
        AppDriver.awaitStart(confirm);
        PayTypeActivity pay = AppDriver.follow(confirm);
        assertTrue(shows(pay.getWindow().getDecorView(), "￥598.00"));
        // The good's shop gets exactly one new order, carrying the picked name, the remark and a
        // first sub-order of quantity 2.
        OrderDetailVO.DataBean order = newOrders().get("星河数码旗舰店");
        assertEquals("李四", order.username);
        assertEquals("放前台", order.remark);
        assertEquals(2, order.subOrders.get(0).num);
    }
}
