package com.telvivo.metal.store.fragment;

import android.widget.EditText;

import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.activity.LoginModuleActivity;
import com.telvivo.metal.store.activity.NavigationActivity;
import com.telvivo.stubs.shopserver.ShopServer;
import com.telvivo.support.AppDriver;
import com.telvivo.support.Screens;
import com.telvivo.support.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Recovering a forgotten password from the login screen's link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class LoginForgetPwdFragmentTest {
    private static final String PHONE = "13800138000";
    /**
     * Kept from fresh() so tests can read the SMS code the server issued for a phone, instead of
     * guessing it.
     */
    private ShopServer server;
    private LoginModuleActivity login;
    /**
     * Only set once openForget has run; every helper below that touches the recovery screen
     * depends on that order.
     */
    private LoginModuleActivity forget;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.fresh();
        NavigationActivity home = AppDriver.launch();
        // Login is opened from home and not from a tab, so the login screen has a real activity
        // behind it that can later receive the recovery result.
        AppPageDispatchStore.beginLogin(home);
        login = AppDriver.follow(home);
    }

    private void openForget(String typedPhone) throws Exception {
        // The phone is typed on the login screen before the link is tapped, because the recovery
        // screen takes its starting phone from there; passing an empty string opens it with no
        // phone.
        AppDriver.type(login, R.id.login_phone, typedPhone);
        AppDriver.tap(login.findViewById(R.id.tv_forget_pwd));
        forget = AppDriver.follow(login);
    }

    /**
     * Taps a view on the recovery screen and returns the toast it produced, which is how every
     * check in this file reads the outcome.
     */
    private String tap(int id) throws Exception {
        AppDriver.tap(forget.findViewById(id));
        return Screens.toast();
    }

    /**
     * Fills all three recovery fields before submitting, so each call fully replaces the previous
     * attempt's input rather than depending on what was left typed.
     */
    private String confirm(String code, String pwd, String again) throws Exception {
        AppDriver.type(forget, R.id.verification, code);
        AppDriver.type(forget, R.id.register_pwd, pwd);
        AppDriver.type(forget, R.id.register_pwd_confirm, again);
        return tap(R.id.sureBtn);
    }

    private String text(LoginModuleActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void newPasswordIsSetAndTheLoginScreenGetsThePhone() throws Exception {
        openForget(PHONE);
        assertTrue(Screens.shows(forget.getWindow().getDecorView(), "找回密码"));
        assertEquals(PHONE, text(forget, R.id.register_phone));
        assertEquals("验证码发送成功，请注意查收~", tap(R.id.send_verification));
        // The code comes from the server for the same phone the screen sent it to; new and repeat
        // passwords match and are six characters, so every check passes.
        assertEquals("密码修改成功", confirm(server.smsCode(PHONE), "654321", "654321"));
        assertTrue(forget.isFinishing());

        // The login phone field is cleared first, so the assertion below can only pass if the
        // phone arrives through the recovery screen's result and not from the earlier typing.
        AppDriver.type(login, R.id.login_phone, "");
        AppDriver.answer(login, forget);
        assertEquals(PHONE, text(login, R.id.login_phone));
        AppDriver.type(login, R.id.login_pwd, "654321");
        AppDriver.tap(login.findViewById(R.id.btn_submit_login));
        StandInServer.idleUntil(() -> login.isFinishing());
        assertEquals("登录成功", Screens.toast());
    }

    @Test
    public void recoveryChecksItsFieldsAndTheCode() throws Exception {
        // Starts with no phone, so the first send hits the empty-phone check before the server is
        // asked anything.
        openForget("");
        assertEquals("手机号不能为空!", tap(R.id.send_verification));
        AppDriver.type(forget, R.id.register_phone, "13900000000");
        // A well-formed phone with no account is rejected by the server, not by the local checks.
        assertEquals("该手机号未注册", tap(R.id.send_verification));
        AppDriver.type(forget, R.id.register_phone, PHONE);
        tap(R.id.send_verification);
        String code = server.smsCode(PHONE);
        // After the code has been sent, each confirm call breaks exactly one rule, in the order
        // the screen checks them: empty code, empty password, a password shorter than six
        // characters (five here), then a repeat that does not match.
        assertEquals("验证码不能为空!", confirm("", "654321", "654321"));
        assertEquals("请输入密码!", confirm(code, "", ""));
        assertEquals("密码长度不能小于6位!", confirm(code, "65432", "65432"));
        assertEquals("确认密码不同", confirm(code, "654321", "654320"));
        // Picks a code guaranteed to differ from the real one: if the issued code is 000000 it
        // sends 111111, otherwise 000000.
        assertEquals("验证码错误", confirm("000000".equals(code) ? "111111" : "000000", "654321", "654321"));
        // No failed attempt may close the screen.
        assertFalse(forget.isFinishing());
    }
}
