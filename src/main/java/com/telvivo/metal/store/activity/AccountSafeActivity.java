/*
 * Supplies a new fragment instance on every getFragment call and a fixed title; getToolbarTitle
 * also sets the back navigation icon, so the icon is set only when the title is requested.
 */
package com.telvivo.metal.store.activity;

import android.support.v4.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.metal.store.fragment.AccountSafeFragment;

/**
 * Hosts AccountSafeFragment: the account's phone and password settings.
 */
public class AccountSafeActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return AccountSafeFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "账号安全设置";
    }
}
