/*
 * Picks one of three fragments and a matching title from the same "type" extra; each method reads
 * the extra on its own, so the two always agree.
 */
package com.telvivo.metal.store.activity;

import android.support.v4.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.metal.store.fragment.LoginForgetPwdFragment;
import com.telvivo.metal.store.fragment.LoginLoginFragment;
import com.telvivo.metal.store.fragment.LoginRegGatherFragment;

/**
 * Login ("type" 0), register (1) and password recovery (2); the fragments set the back icon.
 */
public class LoginModuleActivity extends BaseActivity {
    public static final int TYPE_LOGIN = 0;
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_FORGET_PWD = 2;

    @Override
    protected Fragment getFragment() {
        // A missing extra means login, and any value other than 1 or 2 also falls through to
        // login; for example, 5 gives the login fragment and the login title.
        int type = getIntent().getIntExtra("type", TYPE_LOGIN);
        if (type == TYPE_REGISTER) {
            return LoginRegGatherFragment.newInstance();
        } else if (type == TYPE_FORGET_PWD) {
            return LoginForgetPwdFragment.newInstance();
        }
        return LoginLoginFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        int type = getIntent().getIntExtra("type", TYPE_LOGIN);
        if (type == TYPE_REGISTER) {
            return "注册";
        } else if (type == TYPE_FORGET_PWD) {
            return "找回密码";
        }
        return "登录";
    }
}
