/*
 * Supplies a new review fragment without arguments and a fixed title, so the order extra stays on
 * the intent; getToolbarTitle also sets the back icon.
 */
package com.telvivo.metal.store.activity;

import android.support.v4.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.metal.store.fragment.EvaluateNearFragment;

/**
 * Hosts EvaluateNearFragment: the review of the order in "KEY_BEAN".
 */
public class EvaluateNearActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return EvaluateNearFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "评价";
    }
}
