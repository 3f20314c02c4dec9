/*
 * Checks that AppPageDispatchStore.beginHomeTypeListActivity opens a goods list for one home
 * entry. The list must show only that entry's goods, and tapping a good must start the next
 * activity with that good's key_id. The test launches NavigationActivity, dispatches the call and
 * reads the decor view of the HomeTypeListActivity that follows.
 */
package com.telvivo.metal.store.activity;

import android.view.View;

import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.support.AppDriver;
import com.telvivo.support.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.telvivo.support.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The public call beginHomeTypeListActivity: a home entry's goods. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class HomeTypeListActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.fresh();
    }

    @Test
    public void aHomeEntryListsTheGoodsOfItsCategory() throws Exception {
        NavigationActivity launcher = AppDriver.launch();
        // The title "家用电器" and the id 2 go together. The checks below expect that title on screen,
        // goods of that category, and no 星河X1 智能手机.
        AppPageDispatchStore.beginHomeTypeListActivity(launcher, "家用电器", 2);
        HomeTypeListActivity list = AppDriver.follow(launcher);
        View screen = list.getWindow().getDecorView();
        Screens.waitFor(screen, "智能破壁料理机");
        assertTrue(shows(screen, "家用电器"));
        assertTrue(shows(screen, "静音电风扇"));
        assertFalse(shows(screen, "星河X1 智能手机"));
        AppDriver.tap(Screens.find(screen, "静音电风扇"));
        // 202 is the key_id that the tapped 静音电风扇 carries into the started activity. The default
        // of 0 would mean the extra is missing.
        assertEquals(202, shadowOf(list).getNextStartedActivity().getIntExtra("key_id", 0));
    }
}
