/*
 * Supplies a new fragment and a fixed recharge title, and sets the back icon from inside
 * getToolbarTitle; any toolbar styling beyond that is left to the fragment.
 */
package com.telvivo.metal.store.activity;

import android.support.v4.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.metal.store.fragment.CardChargeFragment;

/**
 * Hosts CardChargeFragment, which restyles the toolbar itself.
 */
public class CardChargeActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return CardChargeFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "充值";
    }
}
