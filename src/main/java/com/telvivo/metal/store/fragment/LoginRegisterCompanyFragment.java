/*
 * Collects a company sign-up (nickname, company name, license and tax numbers, a license photo,
 * phone, SMS code and password) and hands it to LoginRegisterCompanyAppointer. initView looks up
 * the views and wires the click handlers. The send-code button checks only that the phone is
 * non-empty before asking the appointer for a code. The photo path runs showTakePhotoMenu, then
 * the TakePhoto library, then takeSuccess and showImg, which fills licencePath and the preview.
 * registerCheckEmpty refuses to submit until that path is set. The public respVerification starts
 * TimeCount to lock and relabel the send button, and respRegisterPhoneSuccess returns the
 * credentials to the host activity.
 */
package com.telvivo.metal.store.fragment;

import android.app.Activity;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseTakePhotoFragment;
import com.telvivo.base.lib.dialog.TakePhotoDialog;
import com.telvivo.base.lib.utils.TakePhotoHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.fragment.appointer.LoginRegisterCompanyAppointer;
import com.bumptech.glide.Glide;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.util.ArrayList;

/**
 * 登录注册页面
 */
public class LoginRegisterCompanyFragment extends BaseTakePhotoFragment {

    /**
     * Gets this fragment as soon as the fragment object is constructed, before onCreate or any
     * view exists.
     */
    private LoginRegisterCompanyAppointer appointer = new LoginRegisterCompanyAppointer(this);
     
    /**
     * Assigned in initView; null until the view has been created, so the click handlers that read
     * them only run after that.
     */
    private EditText mregister_nickname, mregister_company_name, mregister_license_no, mregister_tax_no;

    private EditText registerAccountEditText;
    private EditText verificationEditText;
    private Button sendVerfiBtn;
    private EditText registerPwdEditText;
    private EditText registerPwdConfirmEditText;
    private LinearLayout ll_register_doing;
    /**
     * Null until respVerification first runs, hence the null checks before each cancel.
     */
    private TimeCount mTimeCount;

    public static LoginRegisterCompanyFragment newInstance() {
        return new LoginRegisterCompanyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        View view = inflater.inflate(R.layout.store_fragment_login_register_company, container, false);
        // Passes the inflated layout, not the container, to the base class's three-argument
        // onCreateView, whose return value becomes this fragment's root view.
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();

        mregister_nickname = view.findViewById(R.id.register_nickname);
        mregister_company_name = view.findViewById(R.id.register_company_name);
        mregister_license_no = view.findViewById(R.id.register_license_no);
        mregister_tax_no = view.findViewById(R.id.register_tax_no);

        registerAccountEditText = view.findViewById(R.id.register_phone);
        verificationEditText = view.findViewById(R.id.verification);
        sendVerfiBtn = view.findViewById(R.id.send_verification);
        registerPwdEditText = view.findViewById(R.id.register_pwd);
        registerPwdConfirmEditText = view.findViewById(R.id.register_pwd_confirm);

        sendVerfiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str_phone = registerAccountEditText.getText().toString();

                // Only emptiness is tested, so any non-empty text, such as a single space, is sent
                // as the phone number.
                if (registerCheckPhone(str_phone)) {
                    appointer.sendVerification(str_phone);
                }
            }
        });

        view.findViewById(R.id.register_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str_nickname = mregister_nickname.getText().toString();
                String str_company_name = mregister_company_name.getText().toString();
                String str_license_no = mregister_license_no.getText().toString();
                String str_tax_no = mregister_tax_no.getText().toString();
                String str_phone = registerAccountEditText.getText().toString();
                String str_verification = verificationEditText.getText().toString();
                String str_pwd = registerPwdEditText.getText().toString();

                // Validation stops at the first empty or bad field, so the user sees one toast and
                // focus lands on that field; the confirm-password box is read inside the check
                // rather than passed in.
                if (registerCheckEmpty(str_nickname,str_company_name,str_license_no,str_tax_no, str_phone, str_verification, str_pwd)) {
                    // licencePath is the compressed path of the picked license image, so that file is
                    // what goes with the request.
                    appointer.requestRegister(str_nickname,str_company_name,str_license_no,str_tax_no,licencePath, str_phone, str_verification, str_pwd);
                }
            }
        });

        //服务协议
        Views.find(view, R.id.tv_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // Tapping this image opens the photo menu; the picked image becomes licencePath and is shown
        // here.
        img_phone = Views.find(view, R.id.img_phone);
        img_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTakePhotoMenu();
            }
        });
    }


    /**
     * Puts the three values under the extras "phone", "pwd" and "token", sets RESULT_OK on the
     * host activity and finishes it, so the screen that started that activity for a result
     * receives them.
     */
    public void respRegisterPhoneSuccess(String phone, String pwd, String token) {
        Intent intent = new Intent();
        intent.putExtra("phone", phone);
        intent.putExtra("pwd", pwd);
        intent.putExtra("token", token);
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();
    }

    /**
     * Returns false and moves focus to the phone box when the text is empty. TextUtils.isEmpty
     * does not trim, so "   " passes.
     */
    private boolean registerCheckPhone(String str_phone) {
        if (TextUtils.isEmpty(str_phone)) {
            showToast("手机号不能为空!", Toast.LENGTH_LONG);
            registerAccountEditText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Checks run in a fixed order: nickname, company name, license number, tax number, license
     * image, phone, code, password, password length, confirmation. Only emptiness is tested until
     * the password, where "abc12" (5 characters) fails the length rule, while "abc123" passes and
     * must then match the confirm box.
     */
    private boolean registerCheckEmpty(String str_nickname,String str_company_name,String str_license_no,String str_tax_no, String str_phone, String str_verification, String str_pwd) {

        if (TextUtils.isEmpty(str_nickname)) {
            showToast("用户名不能为空!", Toast.LENGTH_LONG);
            mregister_nickname.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(str_company_name)) {
            showToast("企业名称不能为空!", Toast.LENGTH_LONG);
            mregister_company_name.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(str_license_no)) {
            showToast("营业执照号不能为空!", Toast.LENGTH_LONG);
            mregister_license_no.requestFocus();
            return false;
        }


        if (TextUtils.isEmpty(str_tax_no)) {
            showToast("税号不能为空!", Toast.LENGTH_LONG);
            mregister_tax_no.requestFocus();
            return false;
        }

        // licencePath stays null until an image is picked in showImg.
        if(TextUtils.isEmpty(licencePath)){
            showToast("营业执照不能为空!", Toast.LENGTH_LONG);
            mregister_tax_no.requestFocus();
            return false;
        }


        // Reuses the send-button check, so an empty phone shows the same toast and focus on both
        // paths.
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
        if (str_pwd.length() < 6) {
            showToast("密码长度不能小于6位!", Toast.LENGTH_LONG);
            registerPwdEditText.requestFocus();
            return false;
        }

        // Reads both password boxes again instead of using str_pwd; String.equals is exact, so
        // "abc123 " and "abc123" do not match.
        if (!registerPwdEditText.getText().toString().equals(registerPwdConfirmEditText.getText().toString())) {
            showToast("密码和确认密码不一致", Toast.LENGTH_LONG);
            registerPwdConfirmEditText.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Starts a 60000 ms countdown with 1000 ms ticks. A first tick near 59999 ms shows "59秒". Each
     * call cancels the running timer and makes a new one.
     */
    public void respVerification() {
        showToastCustomRight("验证码发送成功，请注意查收~");
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        mTimeCount = new TimeCount(60000, 1000);
        mTimeCount.start();
    }

    /**
     * Assigned in initView and used by showImg as the Glide target for the picked image.
     */
    private ImageView img_phone;
    /**
     * showImg writes it, registerCheckEmpty checks it and the register click sends it. A later
     * pick overwrites the earlier path.
     */
    private String licencePath;

    @Override
    public void takeSuccess(TResult result) {
        // The base class handles the result first, then the returned images feed the preview.
        super.takeSuccess(result);
        showImg(result.getImages());
    }


    /**
     * A null or empty list leaves licencePath and the preview unchanged. Only the first image is
     * used.
     */
    private void showImg(ArrayList<TImage> images) {
        if(images==null||images.size()==0){
            return;
        }
        licencePath = images.get(0).getCompressPath();
        // Glide.with(this) ties the load to this fragment's lifecycle, so the request stops when
        // the fragment goes away.
        Glide.with(this).load(new File(licencePath)).into(img_phone);
    }


    private TakePhotoHelper helper = new TakePhotoHelper();

    /**
     * The dialog is a child fragment of this one. Its two entries differ only in the boolean
     * passed to takePhotoClick_common with the base class's TakePhoto instance, and picked images
     * come back through takeSuccess.
     */
    private void showTakePhotoMenu() {
        TakePhotoDialog dialog = new TakePhotoDialog();
        dialog.show(getChildFragmentManager(), null);
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, View view, int position) {
                // Clicks on any other view in the dialog are ignored.
                switch (view.getId()) {
                    case R.id.tv_photo:
                        helper.takePhotoClick_common(getTakePhoto(), false);
                        break;
                    case R.id.tv_take:
                        helper.takePhotoClick_common(getTakePhoto(), true);
                        break;
                }
            }
        });
    }


    /**
     * Only delegates, so a cancelled pick leaves licencePath and the preview as they were.
     */
    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    /**
     * Only delegates, so a failed pick also leaves licencePath unchanged.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void loadData() {

    }

    /**
     * An inner class, so it can reach sendVerfiBtn; it holds the fragment until it finishes or
     * onDestroy cancels it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数（发送验证码成功总的倒计时的时间，没隔一秒执行一次的计时步骤）
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Makes the button clickable again so a new code can be requested, and replaces the
            // seconds count with the resend label.
            sendVerfiBtn.setText("重新发送");
            sendVerfiBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            sendVerfiBtn.setClickable(false);
            // Integer division truncates, so 58400 ms left shows "58秒". Clickability is cleared on
            // every tick and restored only in onFinish.
            sendVerfiBtn.setText((millisUntilFinished / 1000) + "秒");
        }
    }
}
