/*
 * Tests drive the address screens as a logged-in user through AppDriver, reaching them from the
 * mine tab or from goods and order screens, and check both the screens and the data the server
 * stores. A child screen opened with follow hands its result back only through answer, so each
 * finished child must be answered to its parent before the parent is checked. The 3000dp height
 * keeps every row laid out, so rows can be found by text without scrolling.
 */
package com.telvivo.metal.store.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.AddressVO;
import com.telvivo.metal.store.model.OrderSubmitBean;
import com.telvivo.metal.store.utils.AccountUtil;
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

import static com.telvivo.support.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Delivery addresses: the list, the edit form with its checks, the region picker and the picker mode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class AddressListActivityTest {
    private NavigationActivity home;

    @Before
    public void setUp() throws Exception {
        AppDriver.fresh();
        AppDriver.login();
        home = AppDriver.launch();
    }

    /** The user's addresses as the server now answers them, default first. */
    private static List<AddressVO> addresses() throws Exception {
        // Reads the list straight from the server with the current token, so checks cover stored
        // data rather than the screen; 30 per page covers every address the test creates.
        return AppDriver.call(ServiceUtil.createService(APIService.class).address_list(Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(), "pageNum", "1", "pageSize", "30"))).getResult().list;
    }

    /** The swipe row of the receiver's address, with its edit and delete buttons. */
    private static View row(View screen, String receiver) {
        // around finds the R.id.layout view enclosing the receiver's text; its parent is the swipe
        // row that also holds the edit and delete buttons.
        return (View) Screens.around(screen, receiver, R.id.layout).getParent();
    }

    /**
     * Only for saves the form must reject: after the menu click and settling, the latest toast
     * must name the missing field and the screen must stay open.
     */
    private static void save(AddressEditActivity edit, String toast) throws Exception {
        shadowOf(edit).clickMenuItem(R.id.action_save);
        StandInServer.settle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void addEditAndDeleteKeepOneDefault() throws Exception {
        AppDriver.tap(((RadioGroup) home.findViewById(R.id.group)).getChildAt(4));
        AppDriver.tap(home.findViewById(R.id.ll_addr_mgr));
        AddressListActivity list = AppDriver.follow(home);
        View screen = list.getWindow().getDecorView();
        Screens.waitFor(screen, "广东省广州市天河区体育西路100号");
        // Before any change exactly one row shows the default badge: the first receiver's, not the
        // second's.
        assertTrue(Screens.around(screen, "张三", R.id.layout).findViewById(R.id.tv_default).isShown());
        assertFalse(Screens.around(screen, "李四", R.id.layout).findViewById(R.id.tv_default).isShown());

        AppDriver.tap(list.findViewById(R.id.btn_add));
        AddressEditActivity edit = AppDriver.follow(list);
        // Each save below adds one more field, so each toast names the next missing one in form
        // order: name, telephone, region, then detail.
        save(edit, "请填写收货人姓名");
        AppDriver.type(edit, R.id.et_name, "王五");
        save(edit, "请填写联系电话");
        AppDriver.type(edit, R.id.et_address_tel, "13700137000");
        save(edit, "请选择省市区");

        AppDriver.tap(edit.findViewById(R.id.tv_address_city));
        ChinaCityListActivity picker = AppDriver.follow(edit);
        View regions = picker.getWindow().getDecorView();
        Screens.waitFor(regions, "浙江省");
        AppDriver.tap(Screens.find(regions, "浙江省"));
        AppDriver.tap(Screens.find(regions, "杭州市"));
        AppDriver.tap(Screens.find(regions, "西湖区"));
        // Picking the third level finishes the picker at once; the region reaches the form only
        // after answer delivers the picker's result.
        assertTrue(picker.isFinishing());
        AppDriver.answer(edit, picker);
        assertTrue(shows(edit.getWindow().getDecorView(), "浙江省杭州市西湖区"));
        save(edit, "请填写详细地址");
        AppDriver.type(edit, R.id.et_address_detail, "文三路1号");
        // Checking this box makes the new address the default, which the asserts below show by the
        // badge moving off the former default.
        AppDriver.tap(edit.findViewById(R.id.cart_selectall));
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // A valid save finishes the edit screen only after the server answers, so the test idles
        // until it is finishing before answering the list.
        StandInServer.idleUntil(edit::isFinishing);
        AppDriver.answer(list, edit);
        Screens.waitFor(screen, "浙江省杭州市西湖区文三路1号");
        assertTrue(Screens.around(screen, "王五", R.id.layout).findViewById(R.id.tv_default).isShown());
        assertFalse(Screens.around(screen, "张三", R.id.layout).findViewById(R.id.tv_default).isShown());

        // Editing the second receiver prefills its saved region, and only the telephone is
        // changed.
        AppDriver.tap(row(screen, "李四").findViewById(R.id.tv_edit));
        edit = AppDriver.follow(list);
        assertTrue(shows(edit.getWindow().getDecorView(), "北京市北京市朝阳区"));
        AppDriver.type(edit, R.id.et_address_tel, "13900139999");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        StandInServer.idleUntil(edit::isFinishing);
        AppDriver.answer(list, edit);
        Screens.waitFor(screen, "13900139999");

        AppDriver.tap(row(screen, "张三").findViewById(R.id.tv_delete));
        StandInServer.idleUntil(() -> !shows(screen, "张三"));
        List<String> names = new ArrayList<>();
        for (AddressVO address : addresses()) {
            names.add(address.username + address.defaultStatus + address.telephone);
        }
        // Each entry joins name, defaultStatus and telephone: the new address comes first with
        // status 2, the edited one keeps status 1 with its new number, and the deleted one is
        // gone.
        assertEquals("[王五213700137000, 李四113900139999]", names.toString());
    }

    @Test
    public void pickerModeHandsTheAddressToGoodsDetailAndOrderConfirmation() throws Exception {
        // Goods 102 first shows the default address with its badge; picking another address in the
        // list must replace it and hide the badge.
        AppPageDispatchStore.beginGoodsDetailActivity(home, 102);
        GoodsDetailActivity goods = AppDriver.follow(home);
        View page = goods.getWindow().getDecorView();
        Screens.waitFor(page, "天河区体育西路100号");
        assertTrue(goods.findViewById(R.id.tv_addr_default).isShown());
        AppDriver.tap(goods.findViewById(R.id.fl_addr));
        AddressListActivity picker = AppDriver.follow(goods);
        Screens.waitFor(picker.getWindow().getDecorView(), "李四");
        AppDriver.tap(Screens.around(picker.getWindow().getDecorView(), "李四", R.id.layout));
        assertTrue(picker.isFinishing());
        AppDriver.answer(goods, picker);
        Screens.waitFor(page, "北京市朝阳区建国路88号");
        assertFalse(goods.findViewById(R.id.tv_addr_default).isShown());

        // The order is built by hand with one line of goods 102, so the confirm screen can be
        // opened directly.
        OrderSubmitBean order = new OrderSubmitBean();
        order.goodId = 102;
        order.addressId = 1;
        order.list = new ArrayList<>();
        OrderSubmitBean.ListBean line = new OrderSubmitBean.ListBean();
        line.good_id = 102;
        line.good_name = "降噪蓝牙耳机";
        line.num = 1;
        line.good_price = 299;
        order.list.add(line);
        AppPageDispatchStore.beginOrderConfirmActivity(home, order);
        OrderConfirmActivity confirm = AppDriver.follow(home);
        AppDriver.tap(confirm.findViewById(R.id.fl_address));
        picker = AppDriver.follow(confirm);
        Screens.waitFor(picker.getWindow().getDecorView(), "李四");
        AppDriver.tap(Screens.around(picker.getWindow().getDecorView(), "李四", R.id.layout));
        // The chosen address's telephone and its full region-plus-detail text must appear, and the
        // default badge must stay hidden because the pick is not the default.
        AppDriver.answer(confirm, picker);
        View form = confirm.getWindow().getDecorView();
        assertTrue(shows(form, "13900139000"));
        assertTrue(shows(form, "北京市北京市朝阳区建国路88号"));
        assertFalse(confirm.findViewById(R.id.tv_default).isShown());
    }
}
