/*
 * Changes the logged-in user's phone through a two-step screen reached via Settings and account
 * safety. The first step verifies the current phone with an SMS code. The second binds a new phone
 * with its own code, and the same send and next buttons serve both steps. On success the stored
 * user info takes the new phone, then the app logs the user out and opens login, where the new
 * phone works with the old password. The validation test checks both steps' rejections and that
 * the phone stays unchanged when they fail.
 */
package com.telvivo.metal.store.fragment;

import android.view.View;

import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.activity.AccountSafeActivity;
import com.telvivo.metal.store.activity.LoginModuleActivity;
import com.telvivo.metal.store.activity.ModifyAccountActivity;
import com.telvivo.metal.store.activity.NavigationActivity;
import com.telvivo.metal.store.activity.SettingActivity;
import com.telvivo.metal.store.utils.AccountUtil;
import com.telvivo.stubs.shopserver.ShopServer;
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

/** Changing the login phone in two steps, from Settings → account safety. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class ModifyLoginPhoneFragmentTest {
    /**
     * The seeded account's phone, which AppDriver.login signs in with, as the assertions on the
     * first step's screen show.
     */
    private static final String OLD = "13800138000";
    private static final String NEW = "13900002222";
    private ShopServer server;
    private NavigationActivity home;
    private ModifyAccountActivity modify;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.fresh();
        // Logs in before launch so the settings screens open for a signed-in user.
        AppDriver.login();
        home = AppDriver.launch();
        AppPageDispatchStore.beginSettingActivity(home);
        SettingActivity setting = AppDriver.follow(home);
        AppDriver.tap(setting.findViewById(R.id.ll_account));
        AccountSafeActivity safe = AppDriver.follow(setting);
        AppDriver.tap(safe.findViewById(R.id.ll_modify_phone));
        modify = AppDriver.follow(safe);
    }

    private String tap(int id) throws Exception {
        AppDriver.tap(modify.findViewById(id));
        return Screens.toast();
    }

    /**
     * Types a code and taps the step button, which moves on to the next step or finishes the
     * change, and returns the toast.
     */
    private String next(String code) throws Exception {
        AppDriver.type(modify, R.id.verification, code);
        return tap(R.id.register_btn);
    }

    /**
     * Returns a code guaranteed to differ from the given one: 000000 unless that is the code, then
     * 111111.
     */
    private static String wrong(String code) {
        return "000000".equals(code) ? "111111" : "000000";
    }

    @Test
    public void newPhoneIsBoundThenTheUserIsLoggedOut() throws Exception {
        View screen = modify.getWindow().getDecorView();
        assertTrue(shows(screen, "验证身份"));
        // The first step shows the current phone, since its code goes there.
        assertTrue(shows(screen, OLD));
        assertEquals("验证码发送成功，请注意查收~", tap(R.id.send_verification));
        // The first step's success is read from the screen changing to the new-phone step, not
        // from a toast.
        next(server.smsCode(OLD));
        assertTrue(shows(screen, "绑定新手机"));
        assertTrue(shows(screen, "之内完成绑定新手机"));

        AppDriver.type(modify, R.id.register_phone, NEW);
        assertEquals("验证码发送成功，请注意查收~", tap(R.id.send_verification));
        // The second step sends its code to the new phone, so the code is read for NEW.
        assertEquals("手机号更换成功", next(server.smsCode(NEW)));
        assertTrue(shows(screen, "新手机绑定成功"));
        assertEquals(NEW, AccountUtil.getInstance().getUserInfo().tel);

        // The logout after the change happens asynchronously, so the test waits for it before
        // expecting a login screen.
        StandInServer.idleUntil(() -> !AccountUtil.getInstance().hasLogin());
        // Login is followed from home, so home is kept as a field for this step.
        LoginModuleActivity login = AppDriver.follow(home);
        AppDriver.type(login, R.id.login_phone, NEW);
        // The password is unchanged; only the phone moved.
        AppDriver.type(login, R.id.login_pwd, "123456");
        AppDriver.tap(login.findViewById(R.id.btn_submit_login));
        StandInServer.idleUntil(() -> login.isFinishing());
        assertEquals("登录成功", Screens.toast());
    }

    @Test
    public void eachStepChecksItsPhoneAndCode() throws Exception {
        // Step one refuses an empty code before any code has been sent.
        assertEquals("验证码不能为空!", next(""));
        tap(R.id.send_verification);
        String code = server.smsCode(OLD);
        assertEquals("验证码错误", next(wrong(code)));
        // The correct code moves to step two, which the next assertion confirms through the
        // heading.
        next(code);
        assertTrue(shows(modify.getWindow().getDecorView(), "绑定新手机"));

        // On step two, both send and next refuse an empty new phone; next checks the phone even
        // when a code is typed.
        assertEquals("手机号不能为空!", tap(R.id.send_verification));
        assertEquals("手机号不能为空!", next("123456"));
        AppDriver.type(modify, R.id.register_phone, OLD);
        // The current phone counts as already bound, so it cannot be chosen as the new one.
        assertEquals("该手机号已被绑定", tap(R.id.send_verification));
        AppDriver.type(modify, R.id.register_phone, NEW);
        tap(R.id.send_verification);
        assertEquals("验证码不能为空!", next(""));
        assertEquals("验证码错误", next(wrong(server.smsCode(NEW))));
        // After only failed second-step attempts, the stored phone is still the old one and the
        // screen stays open.
        assertEquals(OLD, AccountUtil.getInstance().getUserInfo().tel);
        assertFalse(modify.isFinishing());
    }
}
