package com.telvivo.metal.store.activity;

import android.support.v4.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.metal.store.fragment.OrderDetailFragment;

public class OrderDetailActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return OrderDetailFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "订单详情";
    }
}
