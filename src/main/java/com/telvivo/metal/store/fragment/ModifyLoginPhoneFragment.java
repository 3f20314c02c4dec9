/*
 * Runs a two-step change of the account's login phone. In step one a code is sent to the stored
 * current phone with type 30, and change_tel_one submits it. respChangeTelOneSuccess keeps the
 * returned ChangeTelOneVO and switches to step two. There a code for the typed new number is sent
 * with type 40, and change_tel_two submits the new number, the code and that VO's data. Both
 * button handlers find the active step from ll_step1's visibility. Two CountDownTimers drive the
 * UI: one locks the send button for 60 s, the other counts down the step-two hint.
 */
package com.telvivo.metal.store.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.event.DispatchEventBusUtils;
import com.telvivo.metal.store.fragment.appointer.ModifyLoginPhoneAppointer;
import com.telvivo.metal.store.model.ChangeTelOneVO;
import com.telvivo.metal.store.utils.AccountUtil;

public class ModifyLoginPhoneFragment extends BaseFragment {

    /**
     * Built with this fragment as its argument; every network request on this screen goes through
     * it.
     */
    private ModifyLoginPhoneAppointer appointer = new ModifyLoginPhoneAppointer(this);
    private EditText register_phone;
    private Button register_btn;
    private EditText verificationEditText;
    private Button sendVerfiBtn;
    /**
     * Kept as a field so that entering step two, a new code or leaving the screen can cancel a
     * running resend countdown.
     */
    private TimeCount mTimeCount;
    /**
     * Only created in respChangeTelOneSuccess, so it stays null if step two is never reached.
     */
    private TimeHintCount mTimeHintCount;

    public static ModifyLoginPhoneFragment newInstance() {
        return new ModifyLoginPhoneFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Either timer may still be null if it never started; cancelling stops ticks that would
        // otherwise write to views of a destroyed screen.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        if (mTimeHintCount != null) {
            mTimeHintCount.cancel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is not attached here; it is passed to the base class in the
        // container slot.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.store_fragment_modify_phone, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();
        verificationEditText = view.findViewById(R.id.verification);
        sendVerfiBtn = view.findViewById(R.id.send_verification);
        register_old_phone = view.findViewById(R.id.register_old_phone);
        register_phone = view.findViewById(R.id.register_phone);
        sendVerfiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ll_step1 visible means step one, so the code goes to the stored old phone with
                // type 30; otherwise it goes to the typed new number with type 40.
                if(ll_step1.getVisibility()==View.VISIBLE){
                    String telOld = AccountUtil.getInstance().getUserInfo().tel;
                    // Only rejects an empty number, showing a toast; the format is not checked.
                    if(registerCheckPhone(telOld)){
                        appointer.sendVerification(telOld,30);
                    }
                }else {
                    String phone = register_phone.getText().toString();
                    if(registerCheckPhone(phone)){
                        appointer.sendVerification(phone,40);
                    }
                }
            }
        });

        register_btn = view.findViewById(R.id.register_btn);
        register_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(ll_step1.getVisibility()==View.VISIBLE){
                    String telOld = AccountUtil.getInstance().getUserInfo().tel;
                    //ChangeTelOne
                    String verification = verificationEditText.getText().toString();
                    // Each empty field shows its own toast and returns before any request is made.
                    if (TextUtils.isEmpty(telOld)) {
                        showToast("手机号不能为空!", Toast.LENGTH_LONG);
                        return;
                    }
                    if (TextUtils.isEmpty(verification)) {
                        showToast("验证码不能为空!", Toast.LENGTH_LONG);
                        return;
                    }

                    appointer.change_tel_one(telOld,verificationEditText.getText().toString());
                }else{
                    String phone = register_phone.getText().toString();
                    String verificationCode = verificationEditText.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        showToast("手机号不能为空!", Toast.LENGTH_LONG);
                        return;
                    }
                    if (TextUtils.isEmpty(verificationCode)) {
                        showToast("验证码不能为空!", Toast.LENGTH_LONG);
                        return;
                    }

                    // In this file step two is only entered through respChangeTelOneSuccess, which
                    // stores mChangeTelOneVO before calling setSeptTwo.
                    appointer.change_tel_two(phone,verificationCode,mChangeTelOneVO.data);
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
        // The result panel stays hidden until setModifySuccess swaps it in for fl_content.
        fl_result.setVisibility(View.GONE);
        ll_step1 = Views.find(view,R.id.ll_step1);
        ll_step2 = Views.find(view,R.id.ll_step2);
        ll_old_phone = Views.find(view,R.id.ll_old_phone);
        ll_new_phone = Views.find(view,R.id.ll_new_phone);
        tv_hint = Views.find(view,R.id.tv_hint);
        // INVISIBLE rather than GONE, so the hint keeps its layout space until step two shows it.
        tv_hint.setVisibility(View.INVISIBLE);

        // Must run after register_btn and the step layouts are looked up above, because it writes
        // to all of them.
        setSeptOne();
    }

    private ChangeTelOneVO mChangeTelOneVO;
    private TextView register_old_phone;
    private LinearLayout ll_step1;
    private LinearLayout ll_step2;
    private FrameLayout fl_content;
    private FrameLayout fl_result;
    private LinearLayout ll_old_phone;
    private LinearLayout ll_new_phone;
    private TextView tv_hint;

    @Override
    public void loadData() {
        // Fills the read-only old-phone field from the stored user info, the same source step one
        // sends the code to.
        register_old_phone.setText(AccountUtil.getInstance().getUserInfo().tel);
    }

    public void setSeptOne(){
        ll_step1.setVisibility(View.VISIBLE);
        ll_step2.setVisibility(View.GONE);

        ll_old_phone.setVisibility(View.VISIBLE);
        ll_new_phone.setVisibility(View.GONE);
        register_btn.setText("下一步");
    }

    /**
     * Unlike step one, this also changes the toolbar title and relabels the submit button.
     */
    public void setSeptTwo(){
        ll_step1.setVisibility(View.GONE);
        ll_step2.setVisibility(View.VISIBLE);
        ll_old_phone.setVisibility(View.GONE);
        ll_new_phone.setVisibility(View.VISIBLE);
        getBaseActivity().setToolBarTitle("绑定新手机");
        register_btn.setText("确定");
    }

    /**
     * The result panel shows at once; 3000 ms later the posted runnable runs on the UI thread and
     * requests logout.
     */
    public void setModifySuccess(){
        fl_result.setVisibility(View.VISIBLE);
        fl_content.setVisibility(View.GONE);
        fl_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                appointer.user_logout();
            }
        },3000);
    }

    public void respLogoutSuccess(){
        DispatchEventBusUtils.sendMsgLogout();
    }

    /**
     * Requests logout and shows a confirmation toast in the same call.
     */
    public void respRegisterPhoneSuccess() {
        appointer.user_logout();
        showToastCustomRight("密码修改成功");
    }

    private boolean registerCheckEmpty(String phone, String verificationCode) {
        return true;
    }

    private boolean registerCheckPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空!", Toast.LENGTH_LONG);
            return false;
        }

        return true;
    }

    /**
     * Order matters: the step-one resend timer is cancelled and the button reset so a code for the
     * new number can be requested at once, and the old code is cleared before the layout changes.
     */
    public void respChangeTelOneSuccess(ChangeTelOneVO changeTelOneVO) {
        mChangeTelOneVO = changeTelOneVO;
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        sendVerfiBtn.setText("获取验证码");
        sendVerfiBtn.setClickable(true);
        verificationEditText.setText("");
        setSeptTwo();
        tv_hint.setVisibility(View.VISIBLE);
        // 3*60*1000 - 18*1000 = 162000 ms, updating the hint once per second.
        mTimeHintCount = new TimeHintCount(3*60*1000-18*1000,1000);
        mTimeHintCount.start();
    }

    public void respChangeTelTwoSuccess() {
        setModifySuccess();
    }

    public void respVerification() {
        showToastCustomRight("验证码发送成功，请注意查收~");
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        // 60000 ms with a 1000 ms interval, so the send button stays locked for about a minute.
        mTimeCount = new TimeCount(1 * 60 * 1000, 1000);
        mTimeCount.start();
    }

    /**
     * Each tick disables the send button and shows the whole seconds left; for example 59500 ms
     * shows 59秒 through integer division. onFinish restores the label and clickability.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendVerfiBtn.setText("获取验证码");
            sendVerfiBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendVerfiBtn.setClickable(false);
            sendVerfiBtn.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Drives the step-two hint text. The timer runs 18 s short of the three minutes, so at the
     * start 162000 ms shows 162秒, and the timeout message shows once the seconds run out.
     */
    class TimeHintCount extends CountDownTimer {
        public TimeHintCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The timeout text is plain, not HTML, and replaces the countdown hint.
            tv_hint.setText("温馨提示：\n为保障您的账户安全,验证码已超时无效。请退出重新申请修改新手机。");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 161400 ms shows 161秒.
            String useTime = millisUntilFinished/1000+"秒";
            String text = "<font color='#666666'>温馨提示：</font><br/>1.为保障您的账户安全，请在<font color='#FBA935'>"+useTime+"</font>" +
                    "<font color='#666666'>之内完成绑定新手机，否则超时无效。</font><br/>" +
                    "<font color='#666666'>2.成功绑定新手机需要重新登录。</font>";
            // The text is built as HTML so the font tags can colour the seconds apart from the
            // rest of the hint.
            tv_hint.setText(Html.fromHtml(text));
        }
    }
}
