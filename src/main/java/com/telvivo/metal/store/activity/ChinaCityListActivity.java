/*
 * Supplies a new region-picker fragment and a fixed title; the back icon is set as a side effect
 * of getToolbarTitle.
 */
package com.telvivo.metal.store.activity;

import android.support.v4.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.metal.store.fragment.ChinaCityListFragment;

/**
 * Hosts ChinaCityListFragment, the region picker.
 */
public class ChinaCityListActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return ChinaCityListFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "选择地址";
    }
}
