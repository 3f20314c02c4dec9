/*
 * Opens MoreListActivity from the "more" links of the home tab's sections. The tests check each
 * list's goods, a tap on a good, and narrowing by a keyword sent through
 * DispatchEventBusUtils.sendCategoryListSearch. setUp waits for an FAQ question, so every home
 * section has loaded before more() looks up a section title. Each call to more() replaces list
 * with the newest MoreListActivity, while launcher stays the same.
 */
package com.telvivo.metal.store.activity;

import android.view.View;

import com.telvivo.metal.store.R;
import com.telvivo.metal.store.event.DispatchEventBusUtils;
import com.telvivo.support.AppDriver;
import com.telvivo.support.Screens;
import com.telvivo.support.StandInServer;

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

/** The home page's "more" entries: 人气严选, 爆款推荐 and the FAQ. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class MoreListActivityTest {
    private View home;
    private NavigationActivity launcher;
    private MoreListActivity list;

    @Before
    public void setUp() throws Exception {
        AppDriver.fresh();
        launcher = AppDriver.launch();
        home = launcher.getWindow().getDecorView();
        Screens.waitFor(home, "商品都是正品吗？");
    }

    private View more(String section, int id) throws Exception {
        // The link sits in the parent of the section title. The chosen and hot sections use
        // tv_more, and the FAQ section uses rl_more.
        AppDriver.tap(((View) Screens.find(home, section).getParent()).findViewById(id));
        list = AppDriver.follow(launcher);
        return list.getWindow().getDecorView();
    }

    @Test
    public void theChosenAndHotListsShowTheirGoodsAndOpenAGoodsDetail() throws Exception {
        View screen = more("精选推荐", R.id.tv_more);
        Screens.waitFor(screen, "休闲牛仔裤");
        assertTrue(shows(screen, "人气严选"));
        assertTrue(shows(screen, "星河X1 智能手机"));
        assertFalse(shows(screen, "降噪蓝牙耳机"));
        AppDriver.tap(Screens.find(screen, "纯棉圆领T恤"));
        // 301 is the key_id that 纯棉圆领T恤 passes to the activity it starts.
        assertEquals(301, shadowOf(list).getNextStartedActivity().getIntExtra("key_id", 0));

        screen = more("热卖商城", R.id.tv_more);
        Screens.waitFor(screen, "轻便跑步鞋");
        assertTrue(shows(screen, "爆款推荐"));
        assertTrue(shows(screen, "降噪蓝牙耳机"));
        assertFalse(shows(screen, "休闲牛仔裤"));
    }

    @Test
    public void aSearchNarrowsTheChosenAndHotListsAndTheFaq() throws Exception {
        View chosen = more("精选推荐", R.id.tv_more);
        Screens.waitFor(chosen, "休闲牛仔裤");
        // The keyword reaches the open list through the event bus, not through a typed field. The
        // vanishing of 休闲牛仔裤 marks that the narrowed result has arrived.
        DispatchEventBusUtils.sendCategoryListSearch("T恤");
        StandInServer.idleUntil(() -> !shows(chosen, "休闲牛仔裤"));
        assertTrue(shows(chosen, "纯棉圆领T恤"));

        View hot = more("热卖商城", R.id.tv_more);
        Screens.waitFor(hot, "轻便跑步鞋");
        DispatchEventBusUtils.sendCategoryListSearch("耳机");
        StandInServer.idleUntil(() -> !shows(hot, "轻便跑步鞋"));
        assertTrue(shows(hot, "降噪蓝牙耳机"));

        View faq = more("常见问题", R.id.rl_more);
        Screens.waitFor(faq, "优惠券怎么使用？");
        DispatchEventBusUtils.sendCategoryListSearch("退款");
        // The FAQ list is narrowed by the same event as the goods lists. A question without 退款
        // must disappear.
        StandInServer.idleUntil(() -> !shows(faq, "优惠券怎么使用？"));
        assertTrue(shows(faq, "如何申请退款？"));
    }

    @Test
    public void theFaqShowsEveryQuestion() throws Exception {
        View screen = more("常见问题", R.id.rl_more);
        Screens.waitFor(screen, "优惠券怎么使用？");
        assertTrue(shows(screen, "常见问题自助区"));
        // Q4 checks that the list reaches past its first questions on the tall test screen.
        assertTrue(shows(screen, "Q4"));
    }
}
