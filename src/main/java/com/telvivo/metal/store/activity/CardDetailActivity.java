/*
 * Supplies a new fragment and a fixed title; the back icon is set inside getToolbarTitle, and the
 * fragment gets no arguments from here.
 */
package com.telvivo.metal.store.activity;

import android.support.v4.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.metal.store.fragment.CardDetailFragment;

/**
 * Hosts CardDetailFragment, which restyles the toolbar itself.
 */
public class CardDetailActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return CardDetailFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "卡包详情";
    }
}
