package com.telvivo.metal.store.activity;

import android.support.v4.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.metal.store.fragment.ModifyLoginPhoneFragment;
import com.telvivo.metal.store.fragment.ModifyLoginPwdFragment;

/**
 * 让用户自己修改登录手机号以及密码等相关设置
 */
public class ModifyAccountActivity extends BaseActivity {
    public static final int TYPE_PHONE = 0;
    public static final int TYPE_PWD = 1;

    @Override
    protected Fragment getFragment() {
        int type = getIntent().getIntExtra("type", TYPE_PHONE);
        if (type == TYPE_PHONE){
            return ModifyLoginPhoneFragment.newInstance();
        }else if (type == TYPE_PWD){
            return ModifyLoginPwdFragment.newInstance();
        }
        return ModifyLoginPwdFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        int type = getIntent().getIntExtra("type", TYPE_PHONE);
        LogUtil.LogD("" + type);
        if (type == TYPE_PHONE){
            return "验证身份";
        }else if (type == TYPE_PWD){
            return "修改密码";
        }

        return "验证身份";
    }
}
