package com.telvivo.metal.store.fragment;

import android.widget.Button;

import com.hyphenate.chat.EMClient;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.activity.LoginModuleActivity;
import com.telvivo.metal.store.activity.NavigationActivity;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Registering from the login screen's link, then logging in with the new account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class LoginRegisterFragmentTest {
    /**
     * A phone with no account in the seed data, so it can be registered; the validation test
     * relies on 13800138000 being taken.
     */
    private static final String PHONE = "13900001111";
    private ShopServer server;
    private LoginModuleActivity login;
    private LoginModuleActivity reg;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.fresh();
        NavigationActivity home = AppDriver.launch();
        AppPageDispatchStore.beginLogin(home);
        login = AppDriver.follow(home);
        AppDriver.tap(login.findViewById(R.id.tv_register));
        reg = AppDriver.follow(login);
    }

    private String tap(int id) throws Exception {
        AppDriver.tap(reg.findViewById(id));
        return Screens.toast();
    }

    /**
     * Types every field and taps register, returning the toast, so each call is a full,
     * independent attempt.
     */
    private String register(String phone, String code, String pwd, String confirm) throws Exception {
        AppDriver.type(reg, R.id.register_phone, phone);
        AppDriver.type(reg, R.id.verification, code);
        AppDriver.type(reg, R.id.register_pwd, pwd);
        AppDriver.type(reg, R.id.register_pwd_confirm, confirm);
        return tap(R.id.register_btn);
    }

    @Test
    public void registerSendsACodeThenLogsTheNewUserIn() throws Exception {
        AppDriver.type(reg, R.id.register_nickname, "阿明");
        AppDriver.type(reg, R.id.register_phone, PHONE);
        assertEquals("验证码发送成功，请注意查收~", tap(R.id.send_verification));
        Button send = reg.findViewById(R.id.send_verification);
        // After a successful send the button counts down. The regex only accepts 50 to 59 followed
        // by the seconds character, so the check must wait until the first ticks have run.
        StandInServer.idleUntil(() -> send.getText().toString().matches("5\\d秒"));
        assertTrue(send.getText().toString().matches("5\\d秒"));
        // While counting down, the button must not accept taps, which keeps a second code from
        // being sent.
        assertFalse(send.isClickable());

        assertEquals("注册成功", register(PHONE, server.smsCode(PHONE), "abc123", "abc123"));
        assertTrue(reg.isFinishing());
        // Hands the finished registration's result to login. Login then signs in on its own, which
        // is why the test waits for it to finish instead of typing credentials.
        AppDriver.answer(login, reg);
        StandInServer.idleUntil(() -> login.isFinishing());
        assertEquals("登录成功", Screens.toast());
        assertEquals(PHONE, AccountUtil.getInstance().getUserInfo().tel);
        // The nickname typed before sending the code must reach the stored user info, so
        // registration carries it through.
        assertEquals("阿明", AccountUtil.getInstance().getUserInfo().nickname);
        assertEquals("u" + PHONE, EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void registerChecksItsFieldsAndTheCode() throws Exception {
        // With no phone typed, the send is refused before the server is asked anything.
        assertEquals("手机号不能为空!", tap(R.id.send_verification));
        AppDriver.type(reg, R.id.register_phone, "13800138000");
        // A phone that already has an account is refused by the server at send time.
        assertEquals("该手机号已注册", tap(R.id.send_verification));
        AppDriver.type(reg, R.id.register_phone, PHONE);
        tap(R.id.send_verification);
        String code = server.smsCode(PHONE);
        // The code is only read after a real send. Each register call then breaks one rule: empty
        // code, empty password, five characters, a mismatched repeat, then a wrong code.
        assertEquals("验证码不能为空!", register(PHONE, "", "abc123", "abc123"));
        assertEquals("请输入密码!", register(PHONE, code, "", ""));
        assertEquals("密码长度不能小于6位!", register(PHONE, code, "abc12", "abc12"));
        assertEquals("密码和确认密码不一致", register(PHONE, code, "abc123", "abc124"));
        // Chooses a code different from the issued one: 111111 if the issued code is 000000,
        // otherwise 000000.
        assertEquals("验证码错误", register(PHONE, "000000".equals(code) ? "111111" : "000000", "abc123", "abc123"));
        assertFalse(reg.isFinishing());
    }
}
