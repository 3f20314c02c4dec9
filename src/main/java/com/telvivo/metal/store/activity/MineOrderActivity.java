/*
 * Passes the intent's "key_id" to the fragment as its starting tab, 0 when the extra is missing,
 * under a fixed title with the back icon set.
 */
package com.telvivo.metal.store.activity;

import android.support.v4.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.metal.store.fragment.MineOrderFragment;

/**
 * Hosts MineOrderFragment, opened on the order tab "key_id".
 */
public class MineOrderActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return MineOrderFragment.newInstance(getIntent().getIntExtra("key_id", 0));
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "我的订单";
    }
}
