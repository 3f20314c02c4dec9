/*
 * A personal sign-up form with nickname, phone, SMS code and password, driven by
 * LoginRegisterAppointer. The send button asks for a code after a non-empty phone check. The
 * public respVerification starts a 60-second TimeCount that locks and relabels that button, and
 * the register button validates before calling requestRegister. respRegisterPhoneSuccess returns
 * phone, password, token and a LoginTokenBean to the host activity and finishes it.
 */
package com.telvivo.metal.store.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.fragment.appointer.LoginRegisterAppointer;
import com.telvivo.metal.store.model.LoginTokenBean;

/**
 * 登录注册页面
 */
public class LoginRegisterFragment extends BaseFragment {

    /**
     * Gets this fragment when the fragment object is constructed, before any view exists.
     */
    private LoginRegisterAppointer appointer = new LoginRegisterAppointer(this);

    private EditText register_nickname;
    private EditText registerAccountEditText;
    private EditText verificationEditText;
    private Button sendVerfiBtn;
    private EditText registerPwdEditText;
    private EditText registerPwdConfirmEditText;
    private LinearLayout ll_register_doing;
    /**
     * Null until respVerification first runs, which is why each cancel is guarded.
     */
    private TimeCount mTimeCount;

    public static LoginRegisterFragment newInstance() {
        return new LoginRegisterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so the timer no longer writes to sendVerfiBtn once the fragment is
        // destroyed.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_fragment_login_register, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();

        register_nickname = view.findViewById(R.id.register_nickname);
        registerAccountEditText = view.findViewById(R.id.register_phone);
        verificationEditText = view.findViewById(R.id.verification);
        sendVerfiBtn = view.findViewById(R.id.send_verification);
        registerPwdEditText = view.findViewById(R.id.register_pwd);
        registerPwdConfirmEditText = view.findViewById(R.id.register_pwd_confirm);

        sendVerfiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str_phone = registerAccountEditText.getText().toString();

                // Any non-empty phone text goes through; its format is not checked here.
                if (registerCheckPhone(str_phone)) {
                    appointer.sendVerification(str_phone);
                }
            }
        });

        view.findViewById(R.id.register_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str_nickname = register_nickname.getText().toString();
                String str_phone = registerAccountEditText.getText().toString();
                String str_verification = verificationEditText.getText().toString();
                String str_pwd = registerPwdEditText.getText().toString();

                // The check stops at the first failing field, showing one toast and focusing that
                // field.
                if (registerCheckEmpty(str_nickname, str_phone, str_verification, str_pwd)) {
                    appointer.requestRegister(str_nickname, str_phone, str_verification, str_pwd);
                }
            }
        });

        //服务协议
        Views.find(view, R.id.tv_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Writes token into bean before attaching it as "LoginTokenBean", so the receiver finds the
     * same token both in the "token" extra and inside the bean; bean must be non-null or the
     * assignment throws.
     */
    public void respRegisterPhoneSuccess(String phone, String pwd, String token, LoginTokenBean bean) {
        Intent intent = new Intent();
        intent.putExtra("phone", phone);
        intent.putExtra("pwd", pwd);
        intent.putExtra("token", token);
        bean.token=token;
        intent.putExtra("LoginTokenBean", bean);
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();
    }

    private boolean registerCheckPhone(String str_phone) {
        if (TextUtils.isEmpty(str_phone)) {
            showToast("手机号不能为空!", Toast.LENGTH_LONG);
            registerAccountEditText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * The nickname argument is not tested; only phone, code, password length and confirmation
     * decide the result.
     */
    private boolean registerCheckEmpty(String str_nickname, String str_phone, String str_verification, String str_pwd) {
        if (!registerCheckPhone(str_phone)) {
            return false;
        }
        //验证码
        if (TextUtils.isEmpty(str_verification)) {
            showToast("验证码不能为空!", Toast.LENGTH_LONG);
            verificationEditText.requestFocus();
            return false;
        }
        //密码
        if (TextUtils.isEmpty(str_pwd)) {
            showToast("请输入密码!", Toast.LENGTH_LONG);
            registerPwdEditText.requestFocus();
            return false;
        }
        // For example "12345" fails here, while "123456" passes and then has to match the confirm
        // box.
        if (str_pwd.length() < 6) {
            showToast("密码长度不能小于6位!", Toast.LENGTH_LONG);
            registerPwdEditText.requestFocus();
            return false;
        }

        // Compares the live text of both boxes with exact String.equals, so trailing spaces count.
        if (!registerPwdEditText.getText().toString().equals(registerPwdConfirmEditText.getText().toString())) {
            showToast("密码和确认密码不一致", Toast.LENGTH_LONG);
            registerPwdConfirmEditText.requestFocus();
            return false;
        }

        return true;
    }

    public void respVerification() {
        showToastCustomRight("验证码发送成功，请注意查收~");
        // Counts down 60000 ms in 1000 ms ticks, e.g. 59999 ms shows "59秒". Each call cancels the
        // running timer and starts a new one.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        mTimeCount = new TimeCount(60000, 1000);
        mTimeCount.start();
    }

    @Override
    public void loadData() {

    }

    /**
     * An inner, non-static class, so it can reach sendVerfiBtn, and it keeps a reference to this
     * fragment until it finishes or is cancelled.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数（发送验证码成功总的倒计时的时间，没隔一秒执行一次的计时步骤）
        }

        @Override
        public void onFinish() {//计时完毕时触发
            sendVerfiBtn.setText("重新发送");
            sendVerfiBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            sendVerfiBtn.setClickable(false);
            // Truncating division: 30999 ms left shows "30秒". The button stays unclickable until
            // onFinish.
            sendVerfiBtn.setText((millisUntilFinished / 1000) + "秒");
        }
    }
}
