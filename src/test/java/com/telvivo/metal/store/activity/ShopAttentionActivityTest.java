/*
 * Runs the followed-shops screen from start to finish. After a fresh start and login, the test
 * follows shop 2 through the API. It then opens the mine tab and its followed-shops entry from the
 * launcher, and opens each listed shop in turn. Each shop page is reached with AppDriver.follow
 * from the list activity, and its header figures must match what the server holds for that shop.
 */
package com.telvivo.metal.store.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.utils.AccountUtil;
import com.telvivo.support.AppDriver;
import com.telvivo.support.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.telvivo.support.Screens.shows;
import static org.junit.Assert.assertTrue;

/** Followed shops from the mine tab; a row opens the shop on its home tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class ShopAttentionActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.fresh();
    }

    @Test
    public void followedShopsOpenTheShopWithItsHeaderAndHome() throws Exception {
        AppDriver.login();
        // Following shop 2 directly through APIService adds it as the second row of the list. Its
        // header later reads 57 fans, one more than the 56 that shop 2 shows before anyone follows
        // it.
        AppDriver.call(ServiceUtil.createService(APIService.class).followShop(Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(), "shopId", "2")));
        NavigationActivity home = AppDriver.launch();
        AppDriver.tap(((RadioGroup) home.findViewById(R.id.group)).getChildAt(4));
        AppDriver.tap(home.findViewById(R.id.ll_shop_guanzu));
        ShopAttentionActivity followed = AppDriver.follow(home);
        View list = followed.getWindow().getDecorView();
        // The list loads from the server, so the test waits for shop 2's row; the first shop's
        // name and its new-goods count are checked only once that row shows.
        Screens.waitFor(list, "好家电生活馆");
        assertTrue(shows(list, "星河数码旗舰店"));
        assertTrue(shows(list, "3件上新"));

        // Each tap hits the ll_main view that Screens.around resolves from a shop name. The list's
        // view tree is kept in list, so it can be reused for the second row.
        AppDriver.tap(Screens.around(list, "星河数码旗舰店", R.id.ll_main));
        ShopsDetailActivity shop = AppDriver.follow(followed);
        View screen = shop.getWindow().getDecorView();
        Screens.waitFor(screen, "逛逛更多商品");
        for (String part : new String[]{"星河数码旗舰店", "粉丝数量128", "已关注", "510人付款", "猜你喜欢", "星河Lite 手机", "￥999.00"}) {
            assertTrue(part, shows(screen, part));
        }

        // The second row is shop 2; its page confirms the fan count raised by the follow made at
        // the start.
        AppDriver.tap(Screens.around(list, "好家电生活馆", R.id.ll_main));
        screen = AppDriver.follow(followed).getWindow().getDecorView();
        Screens.waitFor(screen, "逛逛更多商品");
        assertTrue(shows(screen, "粉丝数量57"));
        assertTrue(shows(screen, "260人付款"));
    }
}
