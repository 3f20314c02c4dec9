/*
 * Tests the cart tab against a server cart of two shops that setUp fills through the cart API:
 * goods 101 on sku 1001 and 102 ×2 in one shop, and 201 in another. Tests act on rows found by
 * their displayed text and read both the cart screen's totals and the server's cart through
 * serverCart, which other test classes reuse. They cover checking and summing, quantity limits,
 * changing a spec, the address sent with an order, and deleting lines.
 */
package com.telvivo.metal.store.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.activity.DialogGoodsNumActivity;
import com.telvivo.metal.store.activity.NavigationActivity;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.CartGoodVO;
import com.telvivo.metal.store.model.CartShopListVO;
import com.telvivo.metal.store.model.CartShopVO;
import com.telvivo.metal.store.model.OrderShopSubmitBean;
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

import java.util.ArrayList;
import java.util.List;

import static com.telvivo.support.AppDriver.tap;
import static com.telvivo.support.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab: checking, quantities, specs, deleting (J15), against a cart of two shops. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class NaviShopCartFragmentTest {
    private NavigationActivity activity;
    private View screen;

    @Before
    public void setUp() throws Exception {
        // The cart belongs to a logged-in token, so login must come before the add calls.
        AppDriver.fresh();
        AppDriver.login();
        add(101, "1001", 1);
        // An empty skuId adds the good without a specific sku.
        add(102, "", 2);
        add(201, "", 1);
        activity = AppDriver.launch();
        screen = activity.getWindow().getDecorView();
        // Child 3 of the bottom RadioGroup is the cart tab, and the wait ensures the cart has
        // loaded before any row is looked up.
        tap(((RadioGroup) activity.findViewById(R.id.group)).getChildAt(3));
        Screens.waitFor(screen, "多功能电饭煲");
    }

    private static void add(int goodId, String skuId, int num) throws Exception {
        AppDriver.call(ServiceUtil.createService(APIService.class).add_cart(Datas.paramsOf("token",
                AccountUtil.getInstance().getToken(), "goodId", goodId + "", "skuId", skuId, "num", num + "")));
    }

    /** The server's cart lines, all shops together. */
    static List<CartGoodVO> serverCart() throws Exception {
        // A page size of 150 fetches everything in one page, so no paging is needed for these
        // small carts.
        CartShopListVO cart = AppDriver.call(ServiceUtil.createService(APIService.class).cartList(Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(), "pageNum", "1", "pageSize", "150"))).getResult();
        List<CartGoodVO> lines = new ArrayList<>();
        for (CartShopVO shop : cart.list) {
            lines.addAll(shop.goodList);
        }
        return lines;
    }

    /**
     * Returns null when no line has that good, so callers must only ask for goods that are still
     * in the cart.
     */
    static CartGoodVO serverLine(int goodId) throws Exception {
        for (CartGoodVO line : serverCart()) {
            if (line.good_id == goodId) {
                return line;
            }
        }
        return null;
    }

    /** The row of the goods line or shop header that shows the name (a changed line gets a new row). */
    private View row(String name) {
        // The row is two parents above the text; because a changed line gets a new row, tests call
        // this again after each change instead of keeping the view.
        return (View) Screens.find(screen, name).getParent().getParent();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void checkingLinesShopsAndAllSumsTheCheckedGoods() throws Exception {
        // Checking out with nothing checked only shows a toast.
        tap(activity.findViewById(R.id.tv_submit));
        assertEquals("请选择要购物的商品", Screens.toast());
        tap(row("多功能电饭煲").findViewById(R.id.cart_item_check));
        // One rice-cooker line (good 201, quantity 1) sums to ￥399.00 and counts 1.
        assertEquals("￥399.00", text(R.id.cart_total_price));
        assertEquals("结算(1)", text(R.id.tv_submit));
        // Checking the shop header checks all of that shop's lines: 3 more goods (101 ×1, 102 ×2),
        // adding ￥2597.00 for a total of ￥2996.00 and a count of 4.
        tap(((View) Screens.find(screen, "星河数码旗舰店").getParent()).findViewById(R.id.cart_item_check));
        assertEquals("￥2996.00", text(R.id.cart_total_price));
        assertEquals("结算(4)", text(R.id.tv_submit));
        // The first select-all checks every line and the second clears them, leaving the zero
        // total and the label without a count.
        tap(activity.findViewById(R.id.tv_selectall));
        tap(activity.findViewById(R.id.tv_selectall));
        assertEquals("￥00.00", text(R.id.cart_total_price));
        assertEquals("结算", text(R.id.tv_submit));
    }

    @Test
    public void quantitiesStayBetweenOneAndTheStock() throws Exception {
        // Below 1 is refused with a toast, so quantity 1 stays.
        tap(row("多功能电饭煲").findViewById(R.id.cart_item_less));
        assertEquals("受不了了，不能再少了", Screens.toast());
        // The line is checked first so its price appears in the total, which is how the plus is
        // observed: 2 × 399 = ￥798.00.
        tap(row("多功能电饭煲").findViewById(R.id.cart_item_check));
        tap(row("多功能电饭煲").findViewById(R.id.cart_item_plus));
        Screens.waitFor(screen, "￥798.00");
        // The change is written to the server, not only shown.
        assertEquals(2, serverLine(201).num);
        tap(row("多功能电饭煲").findViewById(R.id.cart_item_number));
        DialogGoodsNumActivity number = AppDriver.follow(activity);
        // The stock of good 201 is 60, so 61 is refused in the number dialog with a toast naming
        // the maximum.
        AppDriver.type(number, R.id.et_idnum, "61");
        tap(number.findViewById(R.id.ok_btn));
        assertEquals("数量已超过最大库存：60", Screens.toast());
        tap(row("多功能电饭煲").findViewById(R.id.cart_item_number));
        number = AppDriver.follow(activity);
        AppDriver.type(number, R.id.et_idnum, "60");
        tap(number.findViewById(R.id.ok_btn));
        // Exactly 60 is accepted: 60 × 399 = ￥23940.00.
        Screens.waitFor(screen, "￥23940.00");
        assertEquals(60, serverLine(201).num);
        // At the stock limit, plus is refused with the same toast.
        tap(row("多功能电饭煲").findViewById(R.id.cart_item_plus));
        assertEquals("数量已超过最大库存：60", Screens.toast());
    }

    @Test
    public void aNewSpecMovesTheLineToThatSku() throws Exception {
        // Tapping the spec text opens the spec dialog for good 101; its stock line changes with
        // the chosen option, 20 for black and 10 for white.
        tap(Screens.find(screen, "颜色:黑色；内存:128G；"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.waitFor(dialog, "库存：20件");
        tap(Screens.find(dialog, "白色"));
        Screens.waitFor(dialog, "库存：10件");
        tap(dialog.findViewById(R.id.tv_submit));
        Screens.waitFor(screen, "颜色:白色；内存:128G；");
        // Confirming the new spec moves the server line to sku 1003.
        assertEquals(1003, serverLine(101).sku_id);
    }

    @Test
    public void anOrderGoesWithoutTheAddressesTheUserHasDeleted() throws Exception {
        // Deletes the user's addresses 1 and 2 through the API before checkout.
        for (String id : new String[]{"1", "2"}) {
            AppDriver.call(ServiceUtil.createService(APIService.class).del_address(Datas.paramsOf(
                    "token", AccountUtil.getInstance().getToken(), "addressId", id)));
        }
        // Returns to home, after which the cart's checkout uses the address state without the
        // deleted ones.
        AppDriver.backToLauncher();
        tap(row("多功能电饭煲").findViewById(R.id.cart_item_check));
        tap(activity.findViewById(R.id.tv_submit));
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        // The bean passed to order confirmation carries addressId 0, so neither deleted id is
        // sent.
        assertEquals(0, ((OrderShopSubmitBean) confirm.getSerializableExtra("KEY_BEAN")).addressId);
    }

    @Test
    public void linesAreDeletedOneByOneOrCheckedInEditMode() throws Exception {
        // The delete button sits one level above the row that row() returns.
        tap(((View) row("多功能电饭煲").getParent()).findViewById(R.id.cart_item_delete));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(dialog, "是否确认删除商品！"));
        tap(dialog.findViewById(R.id.ok_btn));
        // Removing the only line of its shop also removes that shop's header, which is what the
        // wait detects; two lines remain on the server.
        StandInServer.idleUntil(() -> !shows(screen, "好家电生活馆"));
        assertEquals(2, serverCart().size());
        // Edit mode relabels its toggle and swaps checkout for bulk delete.
        tap(activity.findViewById(R.id.ckb_edit));
        assertEquals("完成", text(R.id.ckb_edit));
        tap(activity.findViewById(R.id.tv_submit_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn));
        // Bulk delete with nothing checked is refused only after the dialog is confirmed.
        assertEquals("请选择要删除的购物车", Screens.toast());
        tap(activity.findViewById(R.id.tv_selectall));
        tap(activity.findViewById(R.id.tv_submit_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn));
        // Select-all then delete empties the cart both on screen and on the server.
        Screens.waitFor(screen, "您的购物车是空的");
        assertTrue(serverCart().isEmpty());
    }
}
