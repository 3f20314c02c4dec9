/*
 * Tests the settings screen reached from the Mine tab, both logged in and as a guest. setUp only
 * resets app state, so each test decides whether to log in before opening settings; the logout
 * row's visibility depends on it. Helpers confirm the dialog a tap opened and open a row's
 * activity. Others read the URL last loaded into a page's WebView and an asset file's text. These
 * show that about-us loads a remote page while the agreements load bundled HTML.
 */
package com.telvivo.metal.store.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.activity.LoginModuleActivity;
import com.telvivo.metal.store.activity.NavigationActivity;
import com.telvivo.metal.store.activity.ProtocolActivity;
import com.telvivo.metal.store.activity.SettingActivity;
import com.telvivo.metal.store.activity.WebviewShowActivity;
import com.telvivo.metal.store.utils.AccountUtil;
import com.telvivo.support.AppDriver;
import com.telvivo.support.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Scanner;

import static com.telvivo.support.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, from Mine: log out, clear the cache, about us and the agreements. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class SettingFragmentTest {
    private NavigationActivity home;
    private SettingActivity setting;

    @Before
    public void setUp() throws Exception {
        AppDriver.fresh();
    }

    /**
     * The path is launch home, select the fifth bottom tab, then tap its settings row. The
     * activity that row starts becomes the screen under test.
     */
    private void openSettings() throws Exception {
        home = AppDriver.launch();
        AppDriver.tap(((RadioGroup) home.findViewById(R.id.group)).getChildAt(4));
        AppDriver.tap(home.findViewById(R.id.ll_setting));
        setting = AppDriver.follow(home);
    }

    /** Confirms the dialog the last tap opened; returns its question. */
    private static String confirm() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String question = ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString();
        AppDriver.tap(dialog.findViewById(R.id.ok_btn));
        return question;
    }

    /**
     * The result type comes from the assignment at the call site; the wrong type fails with a
     * ClassCastException.
     */
    private <A extends Activity> A open(int id) throws Exception {
        AppDriver.tap(setting.findViewById(id));
        return AppDriver.follow(setting);
    }

    private static String url(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private static String asset(Activity page, String name) throws Exception {
        try (InputStream in = page.getAssets().open(name)) {
            // The "\A" delimiter matches only at the start of input, so next() returns the whole
            // file. An empty asset would throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void logoutEndsTheSessionAndShowsHomeThenLogin() throws Exception {
        AppDriver.login();
        openSettings();
        View logout = setting.findViewById(R.id.tv_login_out);
        assertEquals(View.VISIBLE, logout.getVisibility());
        AppDriver.tap(logout);
        // Confirming the dialog performs the logout checked below.
        assertEquals("确定退出登录吗！", confirm());

        assertFalse(AccountUtil.getInstance().hasLogin());
        // Logout must also end the EMClient chat session, not only the account login.
        assertNull(EMClient.getInstance().getCurrentUser());
        // The row hides on the same settings screen, without reopening it.
        assertEquals(View.GONE, logout.getVisibility());
        // getNextStartedActivity pops the most recent intent first. Home was started, then the
        // login screen, so the calls return them in reverse.
        Intent last = shadowOf(home).getNextStartedActivity();
        Intent before = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginModuleActivity.class.getName(), last.getComponent().getClassName());
        assertEquals(NavigationActivity.class.getName(), before.getComponent().getClassName());
    }

    @Test
    public void guestClearsTheCacheAndReadsAboutUsAndTheAgreements() throws Exception {
        openSettings();
        assertEquals(View.GONE, setting.findViewById(R.id.tv_login_out).getVisibility());
        AppDriver.tap(setting.findViewById(R.id.ll_account));
        // A guest tapping the account row gets a not-logged-in message instead of an account
        // screen.
        assertTrue(shows(setting.getWindow().getDecorView(), "您还没有登录"));
        AppDriver.tap(setting.findViewById(R.id.ll_clear_cache));
        assertEquals("确定清除缓存！", confirm());
        assertEquals("清除缓存成功", Screens.toast());

        WebviewShowActivity about = open(R.id.ll_about_us);
        assertTrue(shows(about.getWindow().getDecorView(), "关于我们"));
        assertEquals("http://www.shop.example/aboutMe.html", url(about));

        ProtocolActivity user = open(R.id.ll_protocol_user);
        assertTrue(shows(user.getWindow().getDecorView(), "用户协议"));
        assertEquals("file:///android_asset/user_agree.html", url(user));
        // The asset itself is read too, so the check fails if the loaded file is missing from the
        // app's assets or has a different title.
        assertTrue(asset(user, "user_agree.html").contains("<title>用户协议</title>"));

        ProtocolActivity privacy = open(R.id.ll_protocol_hide);
        assertTrue(shows(privacy.getWindow().getDecorView(), "隐私协议"));
        assertEquals("file:///android_asset/secret_agree.html", url(privacy));
        assertTrue(asset(privacy, "secret_agree.html").contains("<title>隐私协议</title>"));
    }
}
