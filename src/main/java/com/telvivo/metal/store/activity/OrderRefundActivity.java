package com.telvivo.metal.store.activity;

import android.support.v4.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.metal.store.fragment.OrderRefundFragment;

public class OrderRefundActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return OrderRefundFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "申请退款";
    }
}
