/*
 * The fragment is created without arguments, so the intent's extras, the pick flag included, stay
 * on this activity's intent; the title getter also sets the back icon.
 */
package com.telvivo.metal.store.activity;

import android.support.v4.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.metal.store.fragment.AddressListFragment;

/**
 * Hosts AddressListFragment; with "key_flag" it picks an address for its caller.
 */
public class AddressListActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return AddressListFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "收货地址列表";
    }
}
