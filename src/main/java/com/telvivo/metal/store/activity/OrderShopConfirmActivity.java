package com.telvivo.metal.store.activity;

import android.support.v4.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.metal.store.fragment.OrderShopConfirmFragment;

public class OrderShopConfirmActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return OrderShopConfirmFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "确认订单";
    }
}
