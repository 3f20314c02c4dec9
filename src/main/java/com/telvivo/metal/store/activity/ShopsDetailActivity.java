/*
 * Hides the toolbar inside getToolbarTitle yet still sets its back icon and returns a title, so
 * both stay set on a hidden toolbar; the fragment takes no arguments.
 */
package com.telvivo.metal.store.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.metal.store.fragment.ShopsDetailFragment;

/**
 * Hosts ShopsDetailFragment, which has its own back button, below no toolbar.
 */
public class ShopsDetailActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return ShopsDetailFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        getToolbar().setVisibility(View.GONE);
        setBackNavigationIcon();
        return "商家详情";
    }
}
