/*
 * Tests SearchActivity, opened from the home search field, against the ShopServer data. Typing
 * alone asks the server for hints. A tapped hint, or a keyword submitted through the keyboard's
 * search action, starts SearchResultActivity with the keyword in "key_name". Submitted keywords
 * are kept as history that survives closing the screen. setUp keeps the server handle so a test
 * can make a call fail.
 */
package com.telvivo.metal.store.fragment;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.telvivo.metal.store.R;
import com.telvivo.metal.store.activity.NavigationActivity;
import com.telvivo.metal.store.activity.SearchActivity;
import com.telvivo.metal.store.activity.SearchResultActivity;
import com.telvivo.stubs.shopserver.ShopServer;
import com.telvivo.support.AppDriver;
import com.telvivo.support.Screens;
import com.telvivo.support.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static com.telvivo.support.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screen: hints while typing, submitted searches and their history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class SearchFragmentTest {
    private ShopServer server;
    private NavigationActivity launcher;
    private SearchActivity search;
    private View screen;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.fresh();
        launcher = AppDriver.launch();
        openSearch();
    }

    /**
     * Called again after closing the screen, so a test sees what a newly created search screen
     * loads from the saved history.
     */
    private void openSearch() throws Exception {
        AppDriver.tap(launcher.findViewById(R.id.tv_search));
        search = AppDriver.follow(launcher);
        screen = search.getWindow().getDecorView();
    }

    private void submit(String keyword) throws Exception {
        AppDriver.type(search, R.id.et_search, keyword);
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandInServer.settle();
    }

    @Test
    public void aTappedHintAndASubmittedKeywordShowTheirGoodsAndShops() throws Exception {
        AppDriver.type(search, R.id.et_search, "星河");
        Screens.waitFor(screen, "星河Lite 手机");
        assertTrue(shows(screen, "星河X1 智能手机"));
        // Tapping a hint searches for that hint's text alone, so the other hint's goods must not
        // appear in the results.
        AppDriver.tap(Screens.find(screen, "星河Lite 手机"));
        View results = AppDriver.<SearchResultActivity>follow(search).getWindow().getDecorView();
        Screens.waitFor(results, "￥999.00");
        assertFalse(shows(results, "星河X1 智能手机"));
        // Switching to the shops tab queries shops for the same keyword.
        AppDriver.tap(Screens.findOnScreen(results, "店铺"));
        Screens.waitFor(results, "星河数码旗舰店");

        // The search screen is still alive behind the results, so a second submit starts another
        // results screen from it.
        submit("电");
        results = AppDriver.<SearchResultActivity>follow(search).getWindow().getDecorView();
        Screens.waitFor(results, "静音电风扇");
        assertTrue(shows(results, "多功能电饭煲"));
        assertFalse(shows(results, "降噪蓝牙耳机"));
    }

    @Test
    public void aFailedHintRequestSaysSo() throws Exception {
        AppDriver.type(search, R.id.et_search, "星河");
        Screens.waitFor(screen, "星河Lite 手机");
        // Makes the server fail the hint call; changing the text then sends a new hint request
        // that meets that fault.
        server.fault("search_good", 0);
        AppDriver.type(search, R.id.et_search, "星河X");
        StandInServer.idleUntil(() -> "未知错误".equals(Screens.toast()));
    }

    @Test
    public void theSortsStillWorkOnResultsRebuiltAfterARotation() throws Exception {
        submit("电");
        // The results screen is built from the started intent with a controller so it can be
        // recreated as on rotation. settle() runs before and after so both loads finish.
        ActivityController<SearchResultActivity> results =
                Robolectric.buildActivity(SearchResultActivity.class, shadowOf(search).getNextStartedActivity()).setup();
        StandInServer.settle();
        results.recreate();
        StandInServer.settle();
        View shown = results.get().getWindow().getDecorView();
        Screens.waitFor(shown, "静音电风扇");
        List<String> texts = Screens.texts(shown);
        // By default the rice cooker comes before the fan. Tapping the price sort must flip them
        // on the rebuilt screen; idleUntil waits because the reorder arrives asynchronously.
        assertTrue(texts.indexOf("多功能电饭煲") < texts.indexOf("静音电风扇"));
        AppDriver.tap(Screens.findOnScreen(shown, "价格"));
        StandInServer.idleUntil(() -> Screens.texts(shown).indexOf("静音电风扇") < Screens.texts(shown).indexOf("多功能电饭煲"));
    }

    @Test
    public void historyKeepsTheFiveNewestUntilItsButtonClearsIt() throws Exception {
        // Six keywords are submitted, one more than the history keeps. Each must start the results
        // screen with exactly that keyword.
        for (String keyword : new String[]{"手机", "耳机", "电", "T恤", "鞋", "星河"}) {
            submit(keyword);
            assertEquals(keyword, shadowOf(search).getNextStartedActivity().getStringExtra("key_name"));
        }
        // An empty keyword starts nothing and is not added to the history.
        submit("");
        assertNull(shadowOf(search).getNextStartedActivity());
        AppDriver.tap(search.findViewById(R.id.tv_cancel));
        AppDriver.close(search);
        openSearch();
        // After reopening, the screen's texts are the two buttons and then five keywords, newest
        // first. The oldest keyword has been dropped.
        assertEquals(Arrays.asList("取消", "清空历史", "星河", "鞋", "T恤", "电", "耳机"), Screens.texts(screen));
        // tv_clean clears the list at once, and the cleared state persists after reopening.
        AppDriver.tap(search.findViewById(R.id.tv_clean));
        assertFalse(shows(screen, "星河"));
        AppDriver.close(search);
        openSearch();
        assertFalse(shows(screen, "星河"));
    }
}
