/*
 * Covers the goods detail's add-to-cart and buy-now paths and the quantity screen; each test
 * starts fresh and logged in. open starts a detail page through AppPageDispatchStore from a new
 * launcher and keeps the launcher, the detail and its view in fields the tests share. cart reads
 * the server's cart back, so an add is checked at its source. The spec dialog is reached through
 * ShadowDialog.getLatestDialog, and each quantity entry opens a new DialogGoodsNumActivity that
 * must be followed again. The nested fragment checks that the quantity screen's result reaches a
 * fragment that asked for it.
 */
package com.telvivo.metal.store.dialog;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.activity.AddressListActivity;
import com.telvivo.metal.store.activity.DialogGoodsNumActivity;
import com.telvivo.metal.store.activity.NavigationActivity;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.CartGoodVO;
import com.telvivo.metal.store.model.CartShopListVO;
import com.telvivo.metal.store.utils.AccountUtil;
import com.telvivo.support.AppDriver;
import com.telvivo.support.Screens;
import com.telvivo.support.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Call;

import static com.telvivo.support.AppDriver.tap;
import static com.telvivo.support.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding goods to the cart and buying them now from the goods detail (J13, J14); the quantity dialog's result. */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class GoodsModelNumDetailDialogTest {
    private NavigationActivity launcher;
    private Activity detail;
    private View screen;

    @Before
    public void setUp() throws Exception {
        AppDriver.fresh();
        AppDriver.login();
    }

    /**
     * Must run before any test touches launcher, detail or screen. It waits for the goods name, so
     * the page's data has arrived before anything is tapped.
     */
    private void open(int goodId, String name) throws Exception {
        launcher = AppDriver.launch();
        AppPageDispatchStore.beginGoodsDetailActivity(launcher, goodId);
        detail = AppDriver.follow(launcher);
        screen = detail.getWindow().getDecorView();
        Screens.waitFor(screen, name);
    }

    private static CartShopListVO cart() throws Exception {
        // A page size of 150 takes the whole cart in one call. Because the cart starts empty, the
        // first shop's first line is the one just added.
        return AppDriver.call(ServiceUtil.createService(APIService.class).cartList(Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(), "pageNum", "1", "pageSize", "150"))).getResult();
    }

    @Test
    public void goodsWithoutSpecsGoIntoTheCartAtOnce() throws Exception {
        open(102, "降噪蓝牙耳机");
        View home = launcher.getWindow().getDecorView();
        // Child 3 is the cart tab. Showing it empty first lets the test see the same tab refresh
        // with the added goods later on.
        tap(((RadioGroup) launcher.findViewById(R.id.group)).getChildAt(3));
        Screens.waitFor(home, "您的购物车是空的");
        tap(detail.findViewById(R.id.tv_addcart));
        StandInServer.idleUntil(() -> "已成功加入购物车".equals(Screens.toast()));
        // Goods 102 has no specs, so tv_addcart adds it at once without a dialog, and the badge
        // reads 1.
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_cart_count)).getText().toString());
        tap(detail.findViewById(R.id.tv_cart_go));
        Screens.waitFor(home, "降噪蓝牙耳机");
        // tv_cart_go starts a cart screen from the detail page, and that screen must list the
        // goods too.
        Activity cart = AppDriver.follow(detail);
        Screens.waitFor(cart.getWindow().getDecorView(), "降噪蓝牙耳机");
    }

    @Test
    public void specsMustBeCompleteAndTheQuantityWithinStock() throws Exception {
        open(101, "星河X1 智能手机");
        tap(detail.findViewById(R.id.tv_addcart));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Both guards answer with a toast before any spec is chosen: adding needs every spec, and
        // the count cannot go below its minimum.
        tap(dialog.findViewById(R.id.tv_add_cart));
        assertEquals("请完善规格", Screens.toast());
        tap(dialog.findViewById(R.id.cart_item_less));
        assertEquals("受不了了，不能再少了", Screens.toast());
        tap(Screens.find(dialog, "黑色"));
        tap(Screens.find(dialog, "256G"));
        // Choosing a colour and a memory size resolves one SKU. Its stock of 15 becomes the upper
        // limit for the typed quantity.
        Screens.waitFor(dialog, "库存：15件");
        tap(dialog.findViewById(R.id.cart_item_number));
        DialogGoodsNumActivity number = AppDriver.follow(detail);
        // 16 is one more than the stock of 15, so ok_btn is refused with a toast that quotes the
        // limit.
        AppDriver.type(number, R.id.et_idnum, "16");
        tap(number.findViewById(R.id.ok_btn));
        assertEquals("数量已超过最大库存：15", Screens.toast());
        // Every tap on cart_item_number starts a new quantity screen, so it is followed again
        // before 2 is typed.
        tap(dialog.findViewById(R.id.cart_item_number));
        number = AppDriver.follow(detail);
        AppDriver.type(number, R.id.et_idnum, "2");
        tap(number.findViewById(R.id.ok_btn));
        tap(dialog.findViewById(R.id.tv_add_cart));
        StandInServer.idleUntil(() -> "已成功加入购物车".equals(Screens.toast()));
        // The chosen spec pair maps to SKU 1002, and the line carries the quantity 2 from the
        // quantity screen rather than the default count.
        CartGoodVO line = cart().list.get(0).goodList.get(0);
        assertEquals(1002, line.sku_id);
        assertEquals(2, line.num);
    }

    @Test
    public void buyNowConfirmsTheChosenSpec() throws Exception {
        open(101, "星河X1 智能手机");
        tap(detail.findViewById(R.id.tv_buy));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Buy now enforces the same complete-spec rule as adding to the cart.
        tap(dialog.findViewById(R.id.tv_liji_buy));
        assertEquals("请完善规格", Screens.toast());
        tap(Screens.find(dialog, "白色"));
        tap(Screens.find(dialog, "128G"));
        tap(dialog.findViewById(R.id.tv_liji_buy));
        // The confirm screen shows the user's address, the spec labels joined in the order they
        // were picked, and the unit price.
        Activity confirm = AppDriver.follow(detail);
        View shown = confirm.getWindow().getDecorView();
        Screens.waitFor(shown, "体育西路100号");
        assertTrue(shows(shown, "颜色:白色；内存:128G；"));
        assertTrue(shows(shown, "￥1999.00"));
    }

    @Test
    public void buyNowWithoutAnAddressAsksToPickOne() throws Exception {
        // Deleting addresses 1 and 2 leaves the logged-in user with none, which is what makes buy
        // now ask for one.
        for (int id = 1; id <= 2; id++) {
            AppDriver.call(ServiceUtil.createService(APIService.class).del_address(Datas.paramsOf(
                    "token", AccountUtil.getInstance().getToken(), "addressId", id + "")));
        }
        open(102, "降噪蓝牙耳机");
        tap(detail.findViewById(R.id.tv_buy));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(dialog, "请先选择配送地址！"));
        tap(Screens.find(dialog, "去选择"));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddressListActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A part of a screen that asks the quantity dialog for a count as its result. */
    public static class CountAsker extends Fragment {
        /**
         * Stays 0 unless a matching result arrives.
         */
        int count;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only request code 7 with RESULT_OK is taken; any other code or a cancelled result
            // leaves count unchanged. The chosen number comes back under the key_id extra.
            if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
                count = data.getIntExtra("key_id", 0);
            }
        }
    }

    @Test
    public void aFragmentGetsTheChosenQuantityBack() throws Exception {
        launcher = AppDriver.launch();
        CountAsker asker = new CountAsker();
        // commitNow attaches the fragment at once, so it can start the quantity screen on the next
        // line.
        launcher.getSupportFragmentManager().beginTransaction().add(asker, null).commitNow();
        // Request code 7 matches the check in CountAsker; the last argument, 1, is passed as
        // given.
        AppPageDispatchStore.beginDialogGoodsNumActivity(asker, 7, 1);
        DialogGoodsNumActivity number = AppDriver.follow(launcher);
        AppDriver.type(number, R.id.et_idnum, "3");
        tap(number.findViewById(R.id.ok_btn));
        // AppDriver.answer hands the quantity screen's result to the launcher, and the assertion
        // needs it to reach the fragment as 3.
        AppDriver.answer(launcher, number);
        assertEquals(3, asker.count);
    }
}
