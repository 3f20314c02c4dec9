package com.telvivo.metal.store.activity;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.metal.store.fragment.CompanyEditFragment;
import com.telvivo.metal.store.fragment.PersonalEditFragment;

public class PersonalEditActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        if (getIntent().getBooleanExtra("company", false)) {
            return CompanyEditFragment.newInstance();
        }
        return PersonalEditFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "个人信息";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftKeybord();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
