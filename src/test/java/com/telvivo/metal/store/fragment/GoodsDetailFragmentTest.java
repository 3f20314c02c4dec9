/*
 * Opens goods detail pages from the launcher's home lists and checks what they show with and
 * without login. setUp waits for home-page data so that open can find a goods inside a given list
 * view; open stores detail and screen for the test. The first test covers goods with specs, login
 * loading the default address, and picking another address through AddressListActivity's result.
 * The second covers goods without specs or comments and a cart count read back on a new page. The
 * third checks that every share target fails.
 */
package com.telvivo.metal.store.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.telvivo.metal.store.R;
import com.telvivo.metal.store.activity.AddressListActivity;
import com.telvivo.metal.store.activity.GoodsDetailActivity;
import com.telvivo.metal.store.activity.NaviShopActivity;
import com.telvivo.metal.store.activity.NavigationActivity;
import com.telvivo.support.AppDriver;
import com.telvivo.support.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.telvivo.support.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A goods' detail page, reached from the home page's lists, and its share button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class GoodsDetailFragmentTest {
    private NavigationActivity launcher;
    private GoodsDetailActivity detail;
    private View screen;

    @Before
    public void setUp() throws Exception {
        AppDriver.fresh();
        launcher = AppDriver.launch();
        // Waiting here means both home lists hold their goods before any test calls open.
        Screens.waitFor(launcher.getWindow().getDecorView(), "商品都是正品吗？");
    }

    private void open(int list, String goods) throws Exception {
        // The goods is looked up only inside the given list, so the same name shown elsewhere is
        // not matched.
        AppDriver.tap(Screens.find(launcher.findViewById(list), goods));
        detail = AppDriver.follow(launcher);
        screen = detail.getWindow().getDecorView();
        Screens.waitFor(screen, goods);
    }

    @Test
    public void aGoodsShowsItsDetailAndAfterLoginTheUsersAddressAndItsPicker() throws Exception {
        open(R.id.fixview_recyclerview_choice, "星河X1 智能手机");
        assertTrue(shows(screen, "￥1999.0"));
        // 1/2 is the picture indicator for goods with two pictures, and the comments header
        // carries the count of 3.
        assertTrue(shows(screen, "1/2"));
        assertTrue(shows(screen, "商品评价(3)"));
        assertTrue(shows(screen, "请选择配送地址"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_model_type).getVisibility());
        assertTrue(detail.findViewById(R.id.iv_img).isShown());
        AppDriver.tap(detail.findViewById(R.id.tv_cart_shop));
        // tv_cart_shop starts the shop's page with id 1 in key_id.
        assertEquals(1, shadowOf(detail).getNextStartedActivity().getIntExtra("key_id", 0));
        AppDriver.tap(detail.findViewById(R.id.tv_cart_go));
        // As a guest, tv_cart_go only shows a not-logged-in message on the same page. After login
        // the same button starts NaviShopActivity.
        assertTrue(shows(screen, "您还没有登录"));

        AppDriver.login();
        // Logging in while the page is open makes it load the user's default address, which is
        // marked by tv_addr_default.
        Screens.waitFor(screen, "广州市天河区体育西路100号");
        assertTrue(detail.findViewById(R.id.tv_addr_default).isShown());
        AppDriver.tap(detail.findViewById(R.id.tv_cart_go));
        assertEquals(NaviShopActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        AppDriver.touch(Screens.find(screen, "广州市天河区体育西路100号"));
        // peek leaves the request in the shadow's queue. Its intent is kept so the address list's
        // answer can be delivered against it.
        Intent pick = shadowOf(detail).peekNextStartedActivityForResult().intent;
        AddressListActivity list = AppDriver.follow(detail);
        View addresses = list.getWindow().getDecorView();
        Screens.waitFor(addresses, "建国路88号");
        AppDriver.touch(Screens.find(addresses, "北京市北京市朝阳区建国路88号"));
        // The list's result code and intent are fed back to the detail page as the answer to the
        // original request. The page then shows the chosen address, which is not the default, so
        // the marker hides.
        shadowOf(detail).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        Screens.waitFor(screen, "北京市朝阳区建国路88号");
        assertFalse(detail.findViewById(R.id.tv_addr_default).isShown());
    }

    @Test
    public void aGoodsWithoutSpecsOrCommentsShowsNeitherAndCountsItsCartLine() throws Exception {
        open(R.id.fixview_recyclerview_two, "降噪蓝牙耳机");
        assertTrue(shows(screen, "￥299.0"));
        assertTrue(shows(screen, "1/1"));
        assertTrue(shows(screen, "商品评价(无)"));
        // Without specs the spec row is GONE, and the cart badge stays hidden while the cart is
        // empty.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_model_type).getVisibility());
        assertFalse(detail.findViewById(R.id.tv_cart_count).isShown());
        AppDriver.login();
        AppDriver.tap(detail.findViewById(R.id.tv_addcart));
        // Adding after login sets the badge to 1. Opening the same goods again from the home list
        // must also show 1, so a new page loads the count rather than relying on the page that
        // made the add.
        Screens.waitFor(detail.findViewById(R.id.tv_cart_count), "1");
        open(R.id.fixview_recyclerview_two, "降噪蓝牙耳机");
        Screens.waitFor(detail.findViewById(R.id.tv_cart_count), "1");
    }

    @Test
    public void sharingWithoutTheTargetAppTellsItFailed() throws Exception {
        open(R.id.fixview_recyclerview_two, "降噪蓝牙耳机");
        for (String target : new String[]{"QQ", "微信", "朋友圈"}) {
            // The toast is reset each round, so the assertion sees only the toast from this
            // target.
            ShadowToast.reset();
            AppDriver.tap(detail.findViewById(R.id.tv_share));
            Dialog dialog = ShadowDialog.getLatestDialog();
            AppDriver.tap(Screens.find(dialog.getWindow().getDecorView(), target));
            // Each target fails with the same toast, and the share dialog must close afterwards.
            assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
            assertFalse(dialog.isShowing());
        }
    }
}
