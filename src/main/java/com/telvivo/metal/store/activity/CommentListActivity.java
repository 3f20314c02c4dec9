/*
 * Supplies a new fragment with no arguments, so the goods id extra stays on this activity's
 * intent, and a fixed title with the back icon set.
 */
package com.telvivo.metal.store.activity;

import android.support.v4.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.metal.store.fragment.CommentListFragment;

/**
 * Hosts CommentListFragment: the comments of the goods "key_id".
 */
public class CommentListActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return CommentListFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "评论";
    }
}
