/*
 * Titles the screen from the intent's "key_title" extra, which is null when absent, and sets the
 * back icon; the fragment is created with no arguments.
 */
package com.telvivo.metal.store.activity;

import android.support.v4.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.metal.store.fragment.HomeTypeListFragment;

/**
 * Hosts HomeTypeListFragment: the goods of a home entry.
 */
public class HomeTypeListActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return HomeTypeListFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return getIntent().getStringExtra("key_title");
    }
}
