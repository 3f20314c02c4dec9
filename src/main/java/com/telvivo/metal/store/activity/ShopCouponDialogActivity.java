/*
 * Hands the intent's "key_id", 0 when absent, to the coupon fragment; the title is empty, and the
 * back icon is still set in getToolbarTitle.
 */
package com.telvivo.metal.store.activity;

import android.support.v4.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.metal.store.fragment.ShopCouponDialogFragment;

/**
 * Hosts ShopCouponDialogFragment, the coupon picker; the fragment hides the toolbar.
 */
public class ShopCouponDialogActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return ShopCouponDialogFragment.newInstance(getIntent().getIntExtra("key_id", 0));
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "";
    }
}
