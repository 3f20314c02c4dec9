/*
 * Gives BaseActivity a new ShopCouponListFragment as its content and a fixed toolbar title,
 * turning on the back navigation icon when the title is requested.
 */
package com.telvivo.metal.store.activity;

import android.support.v4.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.metal.store.fragment.ShopCouponListFragment;

public class ShopCouponListActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return ShopCouponListFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "优惠劵";
    }
}
