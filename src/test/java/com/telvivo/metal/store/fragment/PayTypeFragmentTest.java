/*
 * Robolectric tests that open the payment screen for the first unpaid order the server lists, then
 * pay it through Alipay and WeChat. setUp resets app state and logs in. It fetches page 1 of
 * orders with status "1", and dispatches that order's total and code from the launcher into
 * PayTypeActivity, keeping its window for text checks. Each test taps views and then waits on
 * StandInServer for the expected toast, because payment results arrive asynchronously. PayTask's
 * paid flag is static, so tearDown clears it after every test.
 */
package com.telvivo.metal.store.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.activity.NavigationActivity;
import com.telvivo.metal.store.activity.OrderDetailActivity;
import com.telvivo.metal.store.activity.PayTypeActivity;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.OrderVO;
import com.telvivo.metal.store.model.PayTypeBean;
import com.telvivo.metal.store.utils.AccountUtil;
import com.telvivo.metal.store.wxapi.WXPayEntryActivity;
import com.telvivo.support.AppDriver;
import com.telvivo.support.Screens;
import com.telvivo.support.StandInServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.telvivo.support.AppDriver.tap;
import static com.telvivo.support.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying the seeded unpaid order with Alipay or WeChat (J17). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class PayTypeFragmentTest {
    private PayTypeActivity pay;
    private View screen;

    @Before
    public void setUp() throws Exception {
        AppDriver.fresh();
        AppDriver.login();
        // The order list needs the token saved by login, so this call must come after
        // AppDriver.login(). get(0) throws if the server lists no order with status "1".
        OrderVO order = AppDriver.call(ServiceUtil.createService(APIService.class).order_list(Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(), "status", "1", "pageNum", "1", "pageSize", "30"))).getResult().list.get(0);
        NavigationActivity launcher = AppDriver.launch();
        // The bean carries this order's total, so the amount checked first in the Alipay test
        // comes from the seeded order.
        AppPageDispatchStore.beginPayOrderActivity(launcher, PayTypeBean.getOrderGoodBean(order.total_money, order.order_code));
        pay = AppDriver.follow(launcher);
        screen = pay.getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        // Clearing the flag keeps a test that set it to paid from making the next test's Alipay
        // attempt succeed.
        PayTask.setPaidForTest(false);
    }

    /**
     * Goes through the activity's own back handling, which shows a dialog while the order is
     * unpaid rather than closing. settle() lets pending work finish before the dialog is read.
     */
    private void back() throws Exception {
        pay.onBackPressed();
        StandInServer.settle();
    }

    @Test
    public void alipayUnpaidFailsAndPaidShowsThePaidOrder() throws Exception {
        assertTrue(shows(screen, "￥1999.00"));
        back();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(dialog, "该订单您还未支付成功，是否继续支付！"));
        tap(Screens.find(dialog, "继续支付"));
        assertFalse(pay.isFinishing());
        // The paid flag is still false here, so this submit must fail and leave the confirm button
        // on screen.
        tap(pay.findViewById(R.id.btn_submit));
        StandInServer.idleUntil(() -> "支付失败".equals(Screens.toast()));
        assertTrue(shows(screen, "确认支付"));
        // Setting the flag before the second tap makes the same submit path end in success.
        PayTask.setPaidForTest(true);
        tap(pay.findViewById(R.id.btn_submit));
        StandInServer.idleUntil(() -> "支付成功".equals(Screens.toast()));
        assertTrue(shows(screen, "已付款"));
        assertTrue(shows(screen, "查看订单"));
        tap(pay.findViewById(R.id.btn_view_order));
        // getNextStartedActivity returns the most recently started intent, so each check runs
        // right after its own tap.
        assertEquals(OrderDetailActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        tap(pay.findViewById(R.id.btn_back_home));
        assertEquals(NavigationActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weChatIsNotInstalledAndItsResultReachesTheScreen() throws Exception {
        // Selecting the WeChat option sends the submit through the WeChat path, which ends in the
        // install prompt in this environment.
        tap(pay.findViewById(R.id.rb_wx));
        tap(pay.findViewById(R.id.btn_submit));
        StandInServer.idleUntil(() -> "请安装微信客户端".equals(Screens.toast()));
        // Builds the reply the WeChat SDK would deliver: a PayResp with errCode -2 (the SDK's
        // user-cancel code), serialised into a bundle and addressed to this package's
        // WXPayEntryActivity.
        PayResp resp = new PayResp();
        resp.errCode = -2;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = pay.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        // This token pair marks the bundle as an SDK message, so the entry activity treats it as a
        // WeChat reply.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        args.bundle = bundle;
        MMessageActV2.send(pay, args);
        // The entry activity must finish right after reporting the result, leaving the cancel
        // toast behind.
        Activity entry = AppDriver.follow(pay);
        assertTrue(entry.isFinishing());
        assertEquals("支付取消", Screens.toast());
        back();
        // After a cancelled payment, back again asks for confirmation, and choosing exit finishes
        // the payment screen.
        tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出"));
        assertTrue(pay.isFinishing());
    }
}
