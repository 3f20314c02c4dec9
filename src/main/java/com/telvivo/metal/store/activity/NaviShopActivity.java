package com.telvivo.metal.store.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.metal.store.fragment.NaviShopCartFragment;

public class NaviShopActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return NaviShopCartFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        getToolbar().setVisibility(View.GONE);
        setBackNavigationIcon();
        return "购物车";
    }
}
