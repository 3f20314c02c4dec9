package com.telvivo.metal.store.activity;

import android.support.v4.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.metal.store.fragment.PayTypeFragment;

public class PayTypeActivity extends BaseActivity {

    private PayTypeFragment fragment;

    @Override
    protected Fragment getFragment() {
        return fragment = PayTypeFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "选择付款方式";
    }


    @Override
    public void onBackPressed() {
        if (fragment.onBackPress())return;
        super.onBackPressed();
    }
}
