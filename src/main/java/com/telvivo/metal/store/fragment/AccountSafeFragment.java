/*
 * Account security screen showing two rows: change login phone and change login password. A tap on
 * either row hands off to AppPageDispatchStore to open the matching screen. It loads no data of
 * its own.
 */
package com.telvivo.metal.store.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;

public class AccountSafeFragment extends BaseFragment {
    public static AccountSafeFragment newInstance() {
        return new AccountSafeFragment();
    }

    public AccountSafeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated unattached, then passed to the base onCreateView as its container
        // argument.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.store_fragment_account_safe, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // Both rows share one listener, which tells them apart by view id.
        Views.find(view, R.id.ll_modify_phone).setOnClickListener(onclickListener);
        Views.find(view, R.id.ll_modify_pwd).setOnClickListener(onclickListener);
    }

    @Override
    public void loadData() {

    }

    /**
     * Initialized along with the fragment, so the listener already exists when initView attaches
     * it.
     */
    private MyOnclickListener onclickListener = new MyOnclickListener();
    public class MyOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Clicks on any other id fall through the switch and do nothing.
            switch (view.getId()) {
                case R.id.ll_modify_phone:
                    AppPageDispatchStore.beginModifyLoginPhone(getBaseActivity());
                break;
                case R.id.ll_modify_pwd:
                    AppPageDispatchStore.beginModifyLoginPwd(getBaseActivity());
                break;
            }
        }
    }
}
