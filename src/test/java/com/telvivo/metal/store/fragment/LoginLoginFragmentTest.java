/*
 * Logs in through the Mine tab's header, checking the login screen's local validation and the
 * server's answers before a successful login. Each rejection is read from the toast, and the
 * account must still be logged out after all of them. The success path checks that the activity
 * finishes, a token is stored, the chat client is signed in under the phone prefixed with "u", and
 * that the home screen then shows the logged-in user.
 */
package com.telvivo.metal.store.fragment;

import android.widget.RadioGroup;

import com.hyphenate.chat.EMClient;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.activity.LoginModuleActivity;
import com.telvivo.metal.store.activity.NavigationActivity;
import com.telvivo.metal.store.utils.AccountUtil;
import com.telvivo.support.AppDriver;
import com.telvivo.support.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.telvivo.support.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Logging in from the Mine header, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class LoginLoginFragmentTest {
    private LoginModuleActivity login;

    @Before
    public void setUp() throws Exception {
        // The returned server is not needed here because no SMS code is involved.
        AppDriver.fresh();
    }

    /**
     * Replaces both fields and taps submit, returning the resulting toast; each call overwrites
     * the previous attempt.
     */
    private String submit(String phone, String pwd) throws Exception {
        AppDriver.type(login, R.id.login_phone, phone);
        AppDriver.type(login, R.id.login_pwd, pwd);
        AppDriver.tap(login.findViewById(R.id.btn_submit_login));
        return Screens.toast();
    }

    @Test
    public void mineHeaderChecksTheFieldsThenLogsInTheUserAndTheChat() throws Exception {
        NavigationActivity home = AppDriver.launch();
        // Child 4 of the bottom RadioGroup is the tab whose header opens login; the index depends
        // on the tab order in the layout.
        AppDriver.tap(((RadioGroup) home.findViewById(R.id.group)).getChildAt(4));
        AppDriver.tap(home.findViewById(R.id.ll_head));
        login = AppDriver.follow(home);
        assertTrue(shows(login.getWindow().getDecorView(), "登录"));
        // Local checks come first: empty phone, empty password, then a five-character password
        // under the six-character minimum.
        assertEquals("手机号不能为空!", submit("", "123456"));
        assertEquals("请输入密码!", submit("13800138000", ""));
        assertEquals("密码长度不能小于6位!", submit("13800138000", "12345"));
        // The next two reach the server: a wrong password for a registered phone, then a phone
        // with no account.
        assertEquals("密码错误", submit("13800138000", "654321"));
        assertEquals("该手机号未注册", submit("13900000000", "123456"));
        // None of the failures may leave a login behind.
        assertFalse(AccountUtil.getInstance().hasLogin());

        assertEquals("登录成功", submit("13800138000", "123456"));
        assertTrue(login.isFinishing());
        assertFalse(AccountUtil.getInstance().getToken().isEmpty());
        // The chat account name is the phone with a "u" prefix, e.g. 13800138000 gives
        // u13800138000.
        assertEquals("u13800138000", EMClient.getInstance().getCurrentUser());
        AppDriver.backToLauncher();
        // After returning to home, waits for the header to show the logged-in user's name, proving
        // that home refreshed after the login.
        Screens.waitFor(home.getWindow().getDecorView(), "小铁");
    }
}
