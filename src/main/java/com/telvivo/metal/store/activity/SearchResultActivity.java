/*
 * Gives BaseActivity a new SearchResultFragment as its content and a fixed toolbar title, turning
 * on the back navigation icon when the title is requested.
 */
package com.telvivo.metal.store.activity;

import android.support.v4.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.metal.store.fragment.SearchResultFragment;

public class SearchResultActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return SearchResultFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "搜索";
    }
}
