/*
 * Launches NavigationActivity and walks its five tabs by their index in the RadioGroup, checking
 * what each tab fills from the server. Home gets banners, shortcuts, coupons and the FAQ. The
 * other tabs are the two-level categories, the card wallet, the cart for a guest and for a user,
 * and the mine tab with its name and unpaid count. addToCart places cart lines through APIService
 * before launch and waits for the reply. The back test calls onKeyDown directly instead of sending
 * key events.
 */
package com.telvivo.metal.store.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.CartAddVO;
import com.telvivo.metal.store.utils.AccountUtil;

import com.telvivo.metal.store.R;
import com.telvivo.support.AppDriver;
import com.telvivo.support.Screens;
import com.telvivo.support.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.telvivo.support.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start and the five tabs, against the stand-in server, on a screen tall enough for all. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class NavigationActivityTest {
    private NavigationActivity activity;
    private View screen;

    @Before
    public void setUp() throws Exception {
        AppDriver.fresh();
    }

    private void launch() throws Exception {
        // Kept apart from setUp so that tests can log in or fill the cart before the activity
        // starts.
        activity = AppDriver.launch();
        screen = activity.getWindow().getDecorView();
    }

    private void tab(int index) throws Exception {
        RadioGroup group = activity.findViewById(R.id.group);
        // As these tests use them, 0 is home, 1 categories, 2 the card wallet, 3 the cart and 4
        // mine.
        AppDriver.tap(group.getChildAt(index));
    }

    @Test
    public void homeTabFillsFromTheServer() throws Exception {
        launch();
        Screens.waitFor(screen, "星河X1 智能手机");
        assertTrue(shows(screen, "1/3"));
        assertTrue(shows(screen, "话费充值"));
        assertTrue(shows(screen, "满100可使用"));
        Screens.waitFor(screen, "商品都是正品吗？");
    }

    @Test
    public void categoriesLoadTheSecondLevelOfTheTappedEntry() throws Exception {
        launch();
        tab(1);
        Screens.waitFor(screen, "耳机");
        // The second level stays absent until an entry is tapped. 耳机 belongs to the entry that is
        // shown first.
        assertFalse(shows(screen, "厨房电器"));
        View entry = Screens.find(screen, "家用电器");
        AppDriver.tap(entry);
        Screens.waitFor(screen, "厨房电器");
    }

    @Test
    public void cardWalletShowsItsCards() throws Exception {
        launch();
        tab(2);
        assertTrue(shows(screen, "储值卡"));
    }

    @Test
    public void cartAsksAGuestToLogIn() throws Exception {
        launch();
        tab(3);
        assertTrue(shows(screen, "暂未登录，登录即可查看购物车商品"));
    }

    @Test
    public void cartGroupsTheUsersLinesByShop() throws Exception {
        AppDriver.login();
        // Goods 102 and 201 come from two shops, so the cart shows two shop groups. After
        // select-all, 997 is the total awaited for two of 102 and one of 201.
        addToCart(102, 2);
        addToCart(201, 1);
        launch();
        tab(3);
        Screens.waitFor(screen, "降噪蓝牙耳机");
        assertTrue(shows(screen, "星河数码旗舰店"));
        assertTrue(shows(screen, "好家电生活馆"));
        AppDriver.tap(activity.findViewById(R.id.tv_selectall));
        Screens.waitFor(screen, "997");
    }

    private static void addToCart(int goodId, int num) throws Exception {
        // The callback adds either the body or the throwable, so the wait below ends on failure
        // too. The reply itself is never checked.
        final List<Object> done = new ArrayList<>();
        ServiceUtil.createService(APIService.class)
                .add_cart(Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "goodId", goodId + "", "num", num + ""))
                .enqueue(new Callback<ApiResponseBody<CartAddVO>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<CartAddVO>> call, Response<ApiResponseBody<CartAddVO>> response) {
                        done.add(response.body());
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<CartAddVO>> call, Throwable t) {
                        done.add(t);
                    }
                });
        // Idles until the callback has run, so the line exists on the server before the cart
        // loads.
        StandInServer.idleUntil(() -> !done.isEmpty());
    }

    @Test
    public void mineShowsTheUserAfterLogin() throws Exception {
        launch();
        tab(4);
        assertTrue(shows(screen, "立即登录"));
        // Logging in while the mine tab is already shown checks that the tab refreshes without
        // reopening. The unpaid count must then reach "1".
        AppDriver.login();
        Screens.waitFor(screen, "小铁");
        TextView unpaid = activity.findViewById(R.id.tv_dfk_count);
        StandInServer.idleUntil(() -> "1".equals(unpaid.getText().toString()));
    }

    @Test
    public void backOnceWarnsAndTwiceExits() throws Exception {
        launch();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The second press comes straight after the first, with no idle time between them, so it
        // lands while the first press's warning still counts.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
