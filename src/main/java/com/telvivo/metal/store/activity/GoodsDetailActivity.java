/*
 * Supplies a new fragment and a fixed title with the back icon set; the goods id extra is not
 * passed here and stays on this activity's intent.
 */
package com.telvivo.metal.store.activity;

import android.support.v4.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.metal.store.fragment.GoodsDetailFragment;

/**
 * Hosts GoodsDetailFragment: the goods "key_id"; the fragment hides the toolbar.
 */
public class GoodsDetailActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return GoodsDetailFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "商品详情";
    }
}
