/*
 * Tests shop 2's page, opened from the launcher through AppPageDispatchStore. Its all-goods tab
 * re-sorts by price on repeated taps. Its category tab starts CategoryPageActivity with the shop
 * and category ids. A failed visit report still leaves the goods listed. setUp keeps the server
 * that AppDriver.fresh returns, so a test can inject a fault before openShop runs.
 */
package com.telvivo.metal.store.activity;

import android.content.Intent;
import android.view.View;

import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.stubs.shopserver.ShopServer;
import com.telvivo.support.AppDriver;
import com.telvivo.support.Screens;
import com.telvivo.support.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A shop's all-goods tab with its sorts, its category tab opening the shop's category page, and a failed visit report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class ShopsDetailActivityTest {
    /**
     * Set from AppDriver.fresh() before each test. A fault placed on it must come before openShop,
     * or the page's requests have already been made.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.fresh();
    }

    /** Shop 2's page, opened from the launcher. */
    private static ShopsDetailActivity openShop() throws Exception {
        NavigationActivity home = AppDriver.launch();
        AppPageDispatchStore.beginShopsDetailActivity(home, 2);
        return AppDriver.follow(home);
    }

    /** Whether the texts show first before second. */
    private static boolean before(View screen, String first, String second) {
        List<String> texts = Screens.texts(screen);
        // Only the first occurrence of each text counts. If first is absent, contains rejects it.
        // If second is absent, indexOf gives -1, so the comparison fails and the result is false.
        return texts.contains(first) && texts.indexOf(first) < texts.indexOf(second);
    }

    @Test
    public void allGoodsSortByPriceAndCategoriesOpenTheShopsCategoryPage() throws Exception {
        ShopsDetailActivity shop = openShop();
        View screen = shop.getWindow().getDecorView();

        AppDriver.tap(shop.findViewById(R.id.rb_two));
        Screens.waitFor(screen, "静音电风扇");
        // The tab opens in the server's default order. idleUntil is used after each price tap
        // because the re-sorted list comes back from the server.
        assertTrue(before(screen, "多功能电饭煲", "静音电风扇"));
        AppDriver.tap(shop.findViewById(R.id.rb_price));
        // Checking two adjacent pairs fixes the whole order of the three goods. The second tap on
        // rb_price gives exactly the reverse, so each press flips the direction.
        StandInServer.idleUntil(() -> before(screen, "静音电风扇", "多功能电饭煲") && before(screen, "多功能电饭煲", "智能破壁料理机"));
        AppDriver.tap(shop.findViewById(R.id.rb_price));
        StandInServer.idleUntil(() -> before(screen, "智能破壁料理机", "多功能电饭煲") && before(screen, "多功能电饭煲", "静音电风扇"));

        AppDriver.tap(shop.findViewById(R.id.rb_three));
        Screens.waitFor(screen, "生活电器");
        assertTrue(Screens.shows(screen, "家用电器"));
        AppDriver.tap(Screens.find(screen, "生活电器"));
        Intent category = shadowOf(shop).getNextStartedActivity();
        assertEquals(CategoryPageActivity.class.getName(), category.getComponent().getClassName());
        // The intent must carry shop 2, parent 2 and sub-category 22. Each extra is read with a
        // default of 0, so a missing one fails the assertion.
        assertEquals(2, category.getIntExtra("key_shop_id", 0));
        assertEquals(2, category.getIntExtra("key_pid", 0));
        assertEquals(22, category.getIntExtra("key_id", 0));
    }

    @Test
    public void aFailedVisitReportLeavesTheShopShown() throws Exception {
        // The request named shopView is faulted, with the argument 0, before the shop opens. The
        // goods still load and no empty-state text appears, so the failed report does not clear
        // the page.
        server.fault("shopView", 0);
        ShopsDetailActivity shop = openShop();
        View screen = shop.getWindow().getDecorView();
        AppDriver.tap(shop.findViewById(R.id.rb_two));
        Screens.waitFor(screen, "静音电风扇");
        assertFalse(Screens.shows(screen, "暂无数据"));
    }
}
