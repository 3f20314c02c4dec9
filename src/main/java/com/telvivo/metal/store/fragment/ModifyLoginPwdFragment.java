/*
 * Changes the login password. The old password, the new one and its confirmation are checked
 * locally in a fixed order, and only the old and new values go to change_pass. A separate button
 * asks for a verification code for the stored phone and then locks itself for 60 s through
 * TimeCount. On success, respRegisterPhoneSuccess swaps the form for the result panel, and
 * respLogoutSuccess broadcasts a logout.
 */
package com.telvivo.metal.store.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.event.DispatchEventBusUtils;
import com.telvivo.metal.store.fragment.appointer.ModifyLoginPwdAppointer;
import com.telvivo.metal.store.utils.AccountUtil;

public class ModifyLoginPwdFragment extends BaseFragment {

    private ModifyLoginPwdAppointer appointer = new ModifyLoginPwdAppointer(this);
    private EditText register_old_pwd;
    private EditText register_pwd_confirm;
    private TimeCount mTimeCount;

    public static ModifyLoginPwdFragment newInstance() {
        return new ModifyLoginPwdFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if no code was requested; cancelling stops ticks that would otherwise touch the
        // button after the screen is gone.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.store_fragment_modify_pwd, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();
        register_old_pwd = view.findViewById(R.id.register_old_pwd);
        sendVerfiBtn = view.findViewById(R.id.send_verification);
        register_pwd = view.findViewById(R.id.register_pwd);
        register_pwd_confirm = view.findViewById(R.id.register_pwd_confirm);
        sendVerfiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code always goes to the phone in stored user info; registerCheckPhone
                // returns true for any input, so no check happens here.
                String telOld = AccountUtil.getInstance().getUserInfo().tel;
                if(registerCheckPhone(telOld)){
                    appointer.sendVerification(telOld);
                }
            }
        });

        view.findViewById(R.id.register_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String oldPwd = register_old_pwd.getText().toString();
                String pwd = register_pwd.getText().toString();
                String pwdConfirm = register_pwd_confirm.getText().toString();
                // change_pass is only called when every check passes; the confirmation value is
                // used locally and never sent.
                if(registerCheckEmpty(oldPwd, pwd, pwdConfirm)){
                    appointer.change_pass(oldPwd, pwd);
                }
            }
        });
        Views.find(view, R.id.tv_protocol).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        fl_content = Views.find(view, R.id.fl_content);
        fl_result = Views.find(view, R.id.fl_result);
        // Hidden until setModifySuccess shows it in place of fl_content.
        fl_result.setVisibility(View.GONE);
    }

    private FrameLayout fl_content;
    private FrameLayout fl_result;
    private Button sendVerfiBtn;
    private EditText register_pwd;

    @Override
    public void loadData() {
    }

    public void setModifySuccess(){
        fl_result.setVisibility(View.VISIBLE);
        fl_content.setVisibility(View.GONE);
    }

    public void respLogoutSuccess(){
        DispatchEventBusUtils.sendMsgLogout();
    }

    public void respRegisterPhoneSuccess() {
        setModifySuccess();
    }

    /**
     * Checks stop at the first failure, which shows a toast, focuses the offending field and
     * returns false. For example, "abc de" fails on the space before length is checked.
     */
    private boolean registerCheckEmpty(String oldPwd,String pwd, String pwdConfirm) {
        if (TextUtils.isEmpty(oldPwd)) {
            showToast("旧密码不能为空!", Toast.LENGTH_LONG);
            register_old_pwd.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码!", Toast.LENGTH_LONG);
            register_pwd.requestFocus();
            return false;
        }

        // Any space anywhere in the new password rejects it; the old password is not checked for
        // spaces.
        if (pwd.indexOf(" ") != -1) {
            showToast("密码禁止含义空格!", Toast.LENGTH_LONG);
            register_pwd.requestFocus();
            return false;
        }

        // Counts characters, so "12345" (5) is rejected and "123456" passes.
        if (pwd.length() < 6) {
            showToast("密码长度不能小于6位!", Toast.LENGTH_LONG);
            register_pwd.requestFocus();
            return false;
        }
        // Exact, case-sensitive comparison; the confirmation is only checked after the new
        // password passes the earlier checks.
        if (!pwd.equals(pwdConfirm)) {
            showToast("密码和确认密码不一致", Toast.LENGTH_LONG);
            register_pwd_confirm.requestFocus();
            return false;
        }

        return true;
    }

    public void respVerification() {
        showToastCustomRight("验证码发送成功，请注意查收~");
        // The running timer is cancelled before a new one starts, and again when the screen goes.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        mTimeCount = new TimeCount(1 * 60 * 1000, 1000);
        mTimeCount.start();
    }

    private boolean registerCheckPhone(String phone) {
        return true;
    }

    /**
     * Same one-second countdown as on the phone screen, but the label after finishing is 重新发送.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendVerfiBtn.setText("重新发送");
            sendVerfiBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendVerfiBtn.setClickable(false);
            sendVerfiBtn.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
