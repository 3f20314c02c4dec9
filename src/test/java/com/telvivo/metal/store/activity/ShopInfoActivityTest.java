/*
 * Checks following shop 2 from its own page and from its info screen, first as a guest and then
 * after login. A guest's tap on tv_follow_no only starts the login screen. After AppDriver.login
 * the same tap follows the shop and raises the fan count, and the info screen's tv_follow_yes
 * unfollows it again. The helper followed asks the server for the followed shops each time, so the
 * shown state and the server's list are checked to agree.
 */
package com.telvivo.metal.store.activity;

import android.content.Intent;
import android.view.View;

import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.FollowShopListVO;
import com.telvivo.metal.store.utils.AccountUtil;
import com.telvivo.support.AppDriver;
import com.telvivo.support.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.telvivo.support.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Following a shop (login first) in the shop and in its info screen, which shows its ratings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class ShopInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.fresh();
    }

    /** The names of the shops the user follows, as the server now answers them. */
    private static List<String> followed() throws Exception {
        List<String> names = new ArrayList<>();
        // Reads page 1 with a page size of 30 and keeps the server's order. The asserted strings
        // therefore check the order of the followed shops as well as their names.
        for (FollowShopListVO.ListBean shop : AppDriver.call(ServiceUtil.createService(APIService.class).followShopList(
                Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "pageNum", "1", "pageSize", "30"))).getResult().list) {
            names.add(shop.shop_name);
        }
        return names;
    }

    @Test
    public void followAsksAGuestToLogInThenTogglesInTheShopAndItsInfo() throws Exception {
        NavigationActivity home = AppDriver.launch();
        // Shop 2 is opened directly through AppPageDispatchStore, so no login is needed just to
        // see it.
        AppPageDispatchStore.beginShopsDetailActivity(home, 2);
        ShopsDetailActivity shop = AppDriver.follow(home);
        View screen = shop.getWindow().getDecorView();
        Screens.waitFor(screen, "粉丝数量56");
        // As a guest the follow tap only starts LoginModuleActivity. The count of 56 rising to
        // exactly 57 after the later tap shows that this tap added no fan.
        AppDriver.tap(shop.findViewById(R.id.tv_follow_no));
        Intent login = shadowOf(shop).getNextStartedActivity();
        assertEquals(LoginModuleActivity.class.getName(), login.getComponent().getClassName());

        AppDriver.login();
        AppDriver.tap(shop.findViewById(R.id.tv_follow_no));
        // After login the same button follows: the count goes from 56 to 57, and shop 2 joins the
        // server's list after the shop that was already followed.
        Screens.waitFor(screen, "粉丝数量57");
        assertTrue(shows(screen, "已关注"));
        assertEquals("[星河数码旗舰店, 好家电生活馆]", followed().toString());

        AppDriver.tap(shop.findViewById(R.id.ll_shop_info));
        ShopInfoActivity info = AppDriver.follow(shop);
        View page = info.getWindow().getDecorView();
        Screens.waitFor(page, "店铺好评率");
        // The info screen shows the shop's name, contact and location, its good-rating rate, and
        // three scores, each with its comparison to peers. It also carries the same fan count and
        // followed state as the shop page.
        for (String part : new String[]{"好家电生活馆", "020-88880002", "广东省佛山市", "店铺好评率 88.70%", "8.6", "低于同行7.5%",
                "8.9", "低于同行2.5%", "9.1", "高于同行2.0%", "粉丝数量57", "已关注"}) {
            assertTrue(part, shows(page, part));
        }
        // In the followed state the button to tap is tv_follow_yes, and it unfollows: the count
        // drops back to 56 and the server's list loses shop 2.
        AppDriver.tap(info.findViewById(R.id.tv_follow_yes));
        Screens.waitFor(page, "粉丝数量56");
        assertTrue(shows(page, "+ 关注"));
        assertEquals("[星河数码旗舰店]", followed().toString());
    }
}
