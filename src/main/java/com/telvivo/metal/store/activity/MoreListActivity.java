package com.telvivo.metal.store.activity;

import android.support.v4.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.metal.store.fragment.ChooseListFragment;
import com.telvivo.metal.store.fragment.HotListFragment;
import com.telvivo.metal.store.fragment.LoginLoginFragment;
import com.telvivo.metal.store.fragment.QaListFragment;

public class MoreListActivity extends BaseActivity {

    public static final int TYPE_CHOOSE_LIST = 0;
    public static final int TYPE_HOT_LIST = 1;
    public static final int TYPE_QA_LIST = 2;

    @Override
    protected Fragment getFragment() {
        int type = getIntent().getIntExtra("type", 0);

        if (type == TYPE_CHOOSE_LIST){
            return ChooseListFragment.newInstance();
        }else if (type == TYPE_HOT_LIST){
            return HotListFragment.newInstance();
        }else if (type == TYPE_QA_LIST){
            return QaListFragment.newInstance();
        }
        return LoginLoginFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        int type = getIntent().getIntExtra("type", 0);
        LogUtil.LogD("" + type);
        if (type == TYPE_CHOOSE_LIST){
            return "人气严选";
        }else if (type == TYPE_HOT_LIST){
            return "爆款推荐";
        }else if (type == TYPE_QA_LIST){
            return "常见问题自助区";
        }
        return "人气严选";
    }
}
