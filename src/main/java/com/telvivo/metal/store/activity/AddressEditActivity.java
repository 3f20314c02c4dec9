/*
 * getFragment passes no arguments, so any address extra stays on this activity's intent;
 * getToolbarTitle sets the back icon before it returns the fixed title.
 */
package com.telvivo.metal.store.activity;

import android.support.v4.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.metal.store.fragment.AddressEditFragment;

/**
 * Hosts AddressEditFragment, which edits the address in "KEY_BEAN" or a new one.
 */
public class AddressEditActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return AddressEditFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "收货地址编辑";
    }
}
