/*
 * The title comes from the intent's "key_title" extra and is null when that extra is absent; the
 * fragment is created without arguments, so "key_shop_id" stays on the intent.
 */
package com.telvivo.metal.store.activity;

import android.support.v4.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.metal.store.fragment.CategoryPageFragment;

/**
 * Hosts CategoryPageFragment: a category's goods, of one shop when "key_shop_id" is given.
 */
public class CategoryPageActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return CategoryPageFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return getIntent().getStringExtra("key_title");
    }
}
