/*
 * Changes the password on the account-safety screen using the old password, then checks the change
 * against the server by logging in again. The change helper fills all three fields and returns the
 * toast; the login helper opens a fresh login screen from home each time. Local checks are tried
 * first, then a wrong old password. Only then does a valid change show the re-login hint, after
 * which the old password fails and the new one works.
 */
package com.telvivo.metal.store.fragment;

import android.view.View;

import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.activity.AccountSafeActivity;
import com.telvivo.metal.store.activity.LoginModuleActivity;
import com.telvivo.metal.store.activity.ModifyAccountActivity;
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

/** Changing the password with the old one, from account safety. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class ModifyLoginPwdFragmentTest {
    /**
     * Kept because every login attempt opens its login screen from home.
     */
    private NavigationActivity home;
    private ModifyAccountActivity modify;

    @Before
    public void setUp() throws Exception {
        AppDriver.fresh();
        AppDriver.login();
        home = AppDriver.launch();
        AppPageDispatchStore.beginAccountSafeActivity(home);
        AccountSafeActivity safe = AppDriver.follow(home);
        AppDriver.tap(safe.findViewById(R.id.ll_modify_pwd));
        modify = AppDriver.follow(safe);
    }

    private String change(String old, String pwd, String again) throws Exception {
        AppDriver.type(modify, R.id.register_old_pwd, old);
        AppDriver.type(modify, R.id.register_pwd, pwd);
        AppDriver.type(modify, R.id.register_pwd_confirm, again);
        AppDriver.tap(modify.findViewById(R.id.register_btn));
        return Screens.toast();
    }

    /**
     * Opens a new login screen for each call, so two calls in a row each get a clean form, and
     * returns the toast.
     */
    private String login(String pwd) throws Exception {
        AppPageDispatchStore.beginLogin(home);
        LoginModuleActivity login = AppDriver.follow(home);
        AppDriver.type(login, R.id.login_phone, "13800138000");
        AppDriver.type(login, R.id.login_pwd, pwd);
        AppDriver.tap(login.findViewById(R.id.btn_submit_login));
        return Screens.toast();
    }

    @Test
    public void passwordChangeChecksItsFieldsThenReplacesTheOldOne() throws Exception {
        View screen = modify.getWindow().getDecorView();
        assertTrue(shows(screen, "修改密码"));
        // Each failing call breaks one rule in order: empty old password, empty new password, a
        // space inside it, five characters, then a mismatched repeat.
        assertEquals("旧密码不能为空!", change("", "abc123", "abc123"));
        assertEquals("请输入密码!", change("123456", "", ""));
        assertEquals("密码禁止含义空格!", change("123456", "abc 123", "abc 123"));
        assertEquals("密码长度不能小于6位!", change("123456", "abc12", "abc12"));
        assertEquals("密码和确认密码不一致", change("123456", "abc123", "abc124"));
        // A wrong old password is rejected by the server, and the re-login hint must not appear
        // after any failure.
        assertEquals("原密码错误", change("654321", "abc123", "abc123"));
        assertFalse(shows(screen, "请使用新密码重新登录"));

        assertEquals("密码修改成功", change("123456", "abc123", "abc123"));
        assertTrue(shows(screen, "请使用新密码重新登录"));
        // The change alone does not log the user out; only the hint asks for a new login.
        assertTrue(AccountUtil.getInstance().hasLogin());
        assertEquals("密码错误", login("123456"));
        // Same phone: the old password is now refused and the new one accepted, proving that the
        // server stored the change.
        assertEquals("登录成功", login("abc123"));
    }
}
