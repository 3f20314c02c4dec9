/*
 * Opens a shop by id through AppPageDispatchStore.beginShopsDetailActivity, then taps its
 * tv_search header to reach SearchShopGoodActivity. Keywords are typed into et_search and sent
 * with the search action. Shop 1 finds its two phones, but a search for the rice cooker shows the
 * empty text. Shop 2 then finds that rice cooker, which shows that results are limited to the shop
 * that was opened.
 */
package com.telvivo.metal.store.activity;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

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

import static com.telvivo.support.Screens.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Searching within a shop from its header: only that shop's goods are found. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class SearchShopGoodActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.fresh();
    }

    private static void search(Activity activity, String keyword) throws Exception {
        EditText field = activity.findViewById(R.id.et_search);
        field.setText(keyword);
        // IME_ACTION_SEARCH sends the keyword the way the keyboard's search key does. settle then
        // lets the request answer before any check runs.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandInServer.settle();
    }

    /** The search screen of the shop, opened from its header. */
    private static SearchShopGoodActivity open(NavigationActivity home, int shopId) throws Exception {
        AppPageDispatchStore.beginShopsDetailActivity(home, shopId);
        ShopsDetailActivity shop = AppDriver.follow(home);
        AppDriver.tap(shop.findViewById(R.id.tv_search));
        return AppDriver.follow(shop);
    }

    @Test
    public void findsOnlyTheShopsOwnGoods() throws Exception {
        NavigationActivity home = AppDriver.launch();
        SearchShopGoodActivity search = open(home, 1);
        View screen = search.getWindow().getDecorView();
        Screens.waitFor(screen, "降噪蓝牙耳机");
        search(search, "手机");
        // screen is assigned again later, so effectively final copies are taken for the lambdas to
        // read.
        View results = screen;
        // The unfiltered list shows 降噪蓝牙耳机, so its disappearance marks that the filtered result
        // has arrived.
        StandInServer.idleUntil(() -> !shows(results, "降噪蓝牙耳机"));
        assertTrue(shows(screen, "星河Lite 手机"));
        assertTrue(shows(screen, "星河X1 智能手机"));
        search(search, "电饭煲");
        Screens.waitFor(screen, "暂无相关商品");
        assertFalse(shows(screen, "多功能电饭煲"));

        // The same home opens a second shop, and search and screen now point at that shop's search
        // page.
        search = open(home, 2);
        screen = search.getWindow().getDecorView();
        Screens.waitFor(screen, "静音电风扇");
        search(search, "电饭煲");
        View other = screen;
        StandInServer.idleUntil(() -> !shows(other, "静音电风扇"));
        assertTrue(shows(screen, "多功能电饭煲"));
    }
}
