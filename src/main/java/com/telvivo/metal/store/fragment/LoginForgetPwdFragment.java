/*
 * Drives a password-reset screen. The phone field may be prefilled from the host activity's
 * "phone" extra. The send button checks the phone and asks LoginForgetPwdAppointer for a code, and
 * the confirm button checks all four fields before asking it to reset the password.
 * showVerification starts a 60-second countdown on the send button, checkSendCode swaps the phone
 * and code rows for the two password rows, and respUpdatePwdSuccess returns the phone and new
 * password to the caller as RESULT_OK and finishes the activity. The countdown timer is the only
 * state shared across calls, and it is cancelled on destroy.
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

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.fragment.appointer.LoginForgetPwdAppointer;

public class LoginForgetPwdFragment extends BaseFragment {
    /**
     * Built when the field is initialised and given this fragment, so it exists before any view or
     * click handler uses it.
     */
    private LoginForgetPwdAppointer appointer = new LoginForgetPwdAppointer(this);
    private EditText registerAccountEditText;
    private EditText verificationEditText;
    private EditText registerPwdEditText;
    private EditText registerPwdConfirmEditText;
    private Button sendVerfiBtn;
    private Button sureBtn;

    private LinearLayout ll_phone;
    private LinearLayout ll_verif;
    private LinearLayout ll_psd;
    private LinearLayout ll_psd2;
    /**
     * Null until showVerification first runs; each later call replaces it with a new timer.
     */
    private TimeCount mTimeCount;

    public static LoginForgetPwdFragment newInstance() {
        return new LoginForgetPwdFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep writing
        // to sendVerfiBtn after the fragment is destroyed.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.store_fragment_login_forgetpwd, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();
        registerAccountEditText = view.findViewById(R.id.register_phone);
        verificationEditText = view.findViewById(R.id.verification);
        registerPwdEditText = view.findViewById(R.id.register_pwd);
        registerPwdConfirmEditText = view.findViewById(R.id.register_pwd_confirm);

        ll_phone = view.findViewById(R.id.ll_phone);
        ll_verif = view.findViewById(R.id.ll_verif);
        ll_psd = view.findViewById(R.id.ll_psd);
        ll_psd2 = view.findViewById(R.id.ll_psd2);

        sureBtn = view.findViewById(R.id.sureBtn);

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = registerAccountEditText.getText().toString();
                String verification = verificationEditText.getText().toString();
                String pwd = registerPwdEditText.getText().toString();
                String confirm = registerPwdConfirmEditText.getText().toString();
                // registerCheckEmpty also checks password length and confirmation; only phone,
                // code and password go to the appointer, and the confirm text is never sent.
                if (registerCheckEmpty(phone, verification, pwd, confirm)) {//非空检查
                    appointer.requestForgetPwd(phone, verification, pwd);
                }

            }
        });
        sendVerfiBtn = view.findViewById(R.id.send_verification);
        sendVerfiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = registerAccountEditText.getText().toString();
                // Only emptiness is checked here; repeat sends during a countdown are held back
                // only by the clickable flag that onTick sets.
                if (registerCheckPhone(phone)) {
                    appointer.sendVerification(phone);
                }
            }
        });
    }

    @Override
    public void loadData() {
        Intent intent = getBaseActivity().getIntent();
        // A missing or empty "phone" extra leaves the field as it is.
        String phone = intent.getStringExtra("phone");
        if (!TextUtils.isEmpty(phone)) {
            registerAccountEditText.setText(phone);
        }
        sureBtn.setText("确认");
    }

    public void showVerification() {
        showToastCustomRight("验证码发送成功，请注意查收~");
        // The timer runs 60000 ms with 1000 ms ticks. Each call cancels the running timer and
        // builds a new one.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        // The arguments are the total duration and the tick interval in milliseconds.
        mTimeCount = new TimeCount(60000, 1000);//构造CountDownTimer对象
        mTimeCount.start();//开始计时
    }

    /**
     * The phone and new password go back to the launching activity under the "phone" and "pwd"
     * keys before the activity finishes.
     */
    public void respUpdatePwdSuccess(String phone, String pwd) {
        showToastCustomRight("密码修改成功");
        Intent intent = new Intent();
        intent.putExtra("phone", phone);
        intent.putExtra("pwd", pwd);
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();
    }

    // 检查空
    private boolean registerCheckEmpty(String phone, String verification, String pwd, String confirm) {
        // The checks run in order and stop at the first failure, so a tap shows at most one toast.
        if (!registerCheckPhone(phone)) {
            return false;
        }
        if (TextUtils.isEmpty(verification)) {
            showToast("验证码不能为空!");
            verificationEditText.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码!");
            registerPwdEditText.requestFocus();
            return false;
        }
        // The length is counted in chars: "12345" fails here, and "123456" passes.
        if (pwd.length() < 6) {
            showToast("密码长度不能小于6位!");
            registerPwdEditText.requestFocus();
            return false;
        }
        // A mismatch moves focus to the first password field, not the confirm field; the
        // comparison is exact and case-sensitive.
        if (!pwd.equals(confirm)) {
            showToast("确认密码不同");
            registerPwdEditText.requestFocus();
            return false;
        }
        return true;
    }

    // 检查空
    private boolean registerCheckPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空!");
            registerAccountEditText.requestFocus();
            return false;
        }
        return true;
    }

    /******************************
     * 倒计时
     *************************************/
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // Runs once the full duration has elapsed and makes the button usable again.
            sendVerfiBtn.setText("重新发送");
            sendVerfiBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is turned off again on every tick, so the button stays disabled for the
            // whole run. Integer division truncates: 59500 ms left shows 59 followed by the
            // seconds suffix.
            sendVerfiBtn.setClickable(false);
            sendVerfiBtn.setText((millisUntilFinished / 1000) + "秒");
        }
    }

    /**
     * Moves the form to its second step. The phone and code EditTexts are hidden but keep their
     * text, so the confirm button still reads and sends them with the new password.
     */
    public void checkSendCode() {
        ll_phone.setVisibility(View.GONE);
        ll_verif.setVisibility(View.GONE);
        ll_psd.setVisibility(View.VISIBLE);
        ll_psd2.setVisibility(View.VISIBLE);
        sureBtn.setText("提交");
    }
}
