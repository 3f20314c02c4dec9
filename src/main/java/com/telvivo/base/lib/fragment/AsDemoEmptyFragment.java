/*
 * A BaseFragment with no content of its own that loads nothing.
 */
package com.telvivo.base.lib.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telvivo.base.lib.base.BaseFragment;

/**
 * An empty page, for pager positions that have no page of their own.
 */
public class AsDemoEmptyFragment extends BaseFragment {

    public static AsDemoEmptyFragment newInstance() {
        return new AsDemoEmptyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An empty FrameLayout serves as the content, so the page still gets the base layout and
        // its overlays.
        return super.onCreateView(inflater, new FrameLayout(inflater.getContext()), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    public void loadData() {
    }
}
