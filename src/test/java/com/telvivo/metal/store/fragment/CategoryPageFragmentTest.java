/*
 * Tests the category page, reached two ways: a sub-category from the launcher's categories tab,
 * and a category icon on the home page. open taps an entry, follows to CategoryPageActivity and
 * runs frames on it. It stores page and screen for the helpers. inOrder reads the on-screen texts,
 * and sort taps a button and idles until the expected order appears.
 */
package com.telvivo.metal.store.fragment;

import android.view.View;
import android.widget.RadioGroup;

import com.telvivo.metal.store.R;
import com.telvivo.metal.store.activity.CategoryPageActivity;
import com.telvivo.metal.store.activity.NavigationActivity;
import com.telvivo.metal.store.activity.ShopsDetailActivity;
import com.telvivo.support.AppDriver;
import com.telvivo.support.Screens;
import com.telvivo.support.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.telvivo.support.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A category's goods and shops, with its sub-category tabs and sorts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class CategoryPageFragmentTest {
    private NavigationActivity launcher;
    private CategoryPageActivity page;
    private View screen;

    @Before
    public void setUp() throws Exception {
        AppDriver.fresh();
        launcher = AppDriver.launch();
    }

    private void open(View entry) throws Exception {
        AppDriver.tap(entry);
        page = AppDriver.follow(launcher);
        screen = page.getWindow().getDecorView();
        // AppDriver.frames lets the page run before any text is looked for in it.
        AppDriver.frames(page, 500);
    }

    /** Whether the names are shown, in this order. */
    private boolean inOrder(String... names) {
        List<String> texts = Screens.texts(screen);
        // Each name must appear no later than the next, judged by first occurrence. A missing
        // earlier name fails the first test. A missing later name gives indexOf -1 and fails the
        // second. With one name or none the loop does not run and the result is true.
        for (int i = 1; i < names.length; i++) {
            if (texts.indexOf(names[i - 1]) < 0 || texts.indexOf(names[i - 1]) > texts.indexOf(names[i])) {
                return false;
            }
        }
        return true;
    }

    private void sort(String button, String... names) throws Exception {
        AppDriver.tap(Screens.findOnScreen(screen, button));
        // Waits instead of asserting at once, since each sort is answered by the server. open must
        // have run first, because the check reads screen.
        StandInServer.idleUntil(() -> inOrder(names));
    }

    @Test
    public void theCategoriesTabOpensTheTappedSubCategoryAmongItsTabs() throws Exception {
        View home = launcher.getWindow().getDecorView();
        AppDriver.tap(((RadioGroup) launcher.findViewById(R.id.group)).getChildAt(1));
        Screens.waitFor(home, "耳机");
        open(Screens.find(home, "耳机"));
        Screens.waitFor(screen, "降噪蓝牙耳机");
        assertTrue(shows(screen, "手机数码"));
        // A sub-category opens showing only its own goods, while its parent's name appears among
        // the tabs.
        assertFalse(shows(screen, "星河X1 智能手机"));
        // The all tab widens the list to the whole parent category, in the server's default order.
        AppDriver.touch(Screens.find(screen, "全部"));
        AppDriver.frames(page, 500);
        Screens.waitFor(screen, "星河X1 智能手机");
        assertTrue(inOrder("星河X1 智能手机", "降噪蓝牙耳机", "星河Lite 手机"));
        AppDriver.touch(Screens.findOnScreen(screen, "星河Lite 手机"));
        // Touching a goods row starts its detail with goods id 103 in key_id.
        assertEquals(103, shadowOf(page).getNextStartedActivity().getIntExtra("key_id", 0));
    }

    @Test
    public void aHomeIconsCategorySortsItsGoodsAndListsItsShops() throws Exception {
        Screens.waitFor(launcher.getWindow().getDecorView(), "家用电器");
        open(Screens.find(launcher.findViewById(R.id.fixview_recyclerview_one), "家用电器"));
        Screens.waitFor(screen, "智能破壁料理机");
        assertTrue(shows(screen, "厨房电器"));
        // A second price tap reverses the first. The new-goods and sales sorts each give their own
        // order of the same three goods.
        sort("价格", "静音电风扇", "多功能电饭煲", "智能破壁料理机");
        sort("价格", "智能破壁料理机", "多功能电饭煲", "静音电风扇");
        sort("新品", "智能破壁料理机", "静音电风扇", "多功能电饭煲");
        sort("销量", "多功能电饭煲", "静音电风扇", "智能破壁料理机");
        // The shops tab lists only the shop that has goods in this category, and touching that
        // shop starts ShopsDetailActivity.
        AppDriver.tap(Screens.findOnScreen(screen, "店铺"));
        Screens.waitFor(screen, "好家电生活馆");
        assertFalse(shows(screen, "星河数码旗舰店"));
        AppDriver.touch(Screens.findOnScreen(screen, "好家电生活馆"));
        assertEquals(ShopsDetailActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
