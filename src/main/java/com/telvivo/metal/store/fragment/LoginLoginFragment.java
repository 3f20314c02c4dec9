/*
 * Runs the password login screen and the steps that follow a login response. The submit button
 * checks phone and password and passes them to LoginLoginAppointer. The register and
 * forgot-password links open other pages with request codes 1 and 2, and their results come back
 * in onActivityResult. respEmLogin takes the IM credentials and the login token bean and logs into
 * the IM SDK through EMClient when needed. Every branch of respEmLogin ends in respLoginSuccess,
 * which stores the token and a UserInfoBean in AccountUtil, posts a login event, calls the
 * push-token upload dispatch and finishes the activity.
 */
package com.telvivo.metal.store.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.easemob.HxSdkHelper;
import com.telvivo.metal.store.easemob.HxSdkModel;
import com.telvivo.metal.store.event.DispatchEventBusUtils;
import com.telvivo.metal.store.fragment.appointer.LoginLoginAppointer;
import com.telvivo.metal.store.model.HuanxinVO;
import com.telvivo.metal.store.model.LoginTokenBean;
import com.telvivo.metal.store.model.UserInfoBean;
import com.telvivo.metal.store.utils.AccountUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class LoginLoginFragment extends BaseFragment {
    private LoginLoginAppointer appointer = new LoginLoginAppointer(this);

    private EditText loginAccountEditText;
    private EditText loginPwdEditText;

    public static LoginLoginFragment newInstance() {
        return new LoginLoginFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts this fragment into options-menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.store_fragment_login_login, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();

        TextView tvRegister = view.findViewById(R.id.tv_register);
        loginAccountEditText = view.findViewById(R.id.login_phone);
        loginPwdEditText = view.findViewById(R.id.login_pwd);

        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 must match the register branch in onActivityResult.
                AppPageDispatchStore.beginRegister(LoginLoginFragment.this, 1);
            }
        });

        TextView tvForgetPwd = view.findViewById(R.id.tv_forget_pwd);
        tvForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever is typed, even an empty string, is passed on to the reset page.
                String phone=loginAccountEditText.getText().toString();
                AppPageDispatchStore.beginForgetPwd(LoginLoginFragment.this,phone, 2);
            }
        });

        TextView tvSubmit = view.findViewById(R.id.btn_submit_login);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String loginPhone = loginAccountEditText.getText().toString();
                String loginPwd = loginPwdEditText.getText().toString();
                // On failure, loginCheckParams has already shown a toast and moved focus, so
                // nothing further is done here.
                if (loginCheckParams(loginPhone, loginPwd)) {
                    appointer.requestLogin(loginPhone, loginPwd);
                }
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1){
            // The register result fills both fields and goes straight to
            // IM login with its LoginTokenBean; no password login request is sent.
            if(resultCode==Activity.RESULT_OK){
                // This is only reached on RESULT_OK, so data is expected to carry the extras; a
                // missing key makes getString return null.
                Bundle extras = data.getExtras();
                String phone = extras.getString("phone");
                String pwd = extras.getString("pwd");
                String token = extras.getString("token");
                loginAccountEditText.setText(phone);
                loginPwdEditText.setText(pwd);
                // The bean is read back from the Serializable extra stored by the register page
                // and is passed on to appointer.get_huanxin.
                final LoginTokenBean ltbean = (LoginTokenBean) extras.getSerializable("LoginTokenBean");
                appointer.get_huanxin(ltbean);
            }
        }else if(requestCode==2) {
            // Only the phone is copied back, and the password field is left for the user to fill
            // in.
            if(resultCode==Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                String phone = extras.getString("phone");
                loginAccountEditText.setText(phone);
            }
        }
    }

    // 登陆--检查空
    private boolean loginCheckParams(String phone, String pwd) {
        // The phone is checked before the password, and the first failure returns false with a
        // long toast. For example, the password "abc12" has 5 chars and fails the length check.
        if (!loginCheckPhone(phone)) {
            return false;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码!", Toast.LENGTH_LONG);
            loginPwdEditText.requestFocus();
            return false;
        }
        if (pwd.length() < 6) {
            showToast("密码长度不能小于6位!", Toast.LENGTH_LONG);
            loginPwdEditText.requestFocus();
            return false;
        }
        return true;
    }

    // 登陆--检查空
    private boolean loginCheckPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空!", Toast.LENGTH_LONG);
            loginAccountEditText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * There are three cases: no IM credentials (bean is null), an IM session that HxSdkHelper
     * already reports as logged in, or a fresh IM login using bean.map.imCode and imPass. All
     * three end in respLoginSuccess, so an IM problem never blocks the app login.
     */
    public void respEmLogin(final HuanxinVO bean, final LoginTokenBean ltbean) {
        if (bean == null) {
            // 不需要 环信
            respLoginSuccess(bean, ltbean);
        } else if (HxSdkHelper.getInstance().isLoggedIn()) {
            // 本地缓存的 环信登陆状态
            respLoginSuccess(bean, ltbean);
        } else {
            // 环信登陆
            showProgress();
            // showProgress before the asynchronous login is paired with dismissProgress in both
            // onSuccess and onError.
            String hxId = bean.map.imCode;
            String password = bean.map.imPass;
            EMClient.getInstance().login(hxId, password, new EMCallBack() {
                @Override
                public void onSuccess() {
                    // ** 第一次登录或者之前logout后，加载所有本地群和回话
                    // ** manually load all local groups and
                    // conversations in case we are auto login
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    // 更新当前用户的nickname
                    boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(ltbean.nickname);
                    // A failed nickname update is only logged, and the login continues.
                    if (!updatenick) {
                        LogUtil.LogE("LoginActivity", "update current user nick fail");
                    }

                    // dismissProgress and respLoginSuccess touch views and finish the activity, so
                    // they are posted with runOnUiThread.
                    getBaseActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            dismissProgress();
                            respLoginSuccess(bean, ltbean);
                        }
                    });
                }

                @Override
                public void onProgress(int progress, String status) {
                    LogUtil.LogD("LoginActivity", "login: onProgress");
                }

                @Override
                public void onError(final int code, final String message) {
                    getBaseActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            dismissProgress();
                            showToast("客服功能暂不可用");
                            // An IM login error only shows a toast; the app login still completes
                            // with bean, so imCode and imPass are saved even though the IM session
                            // failed.
                            respLoginSuccess(bean, ltbean);
                        }
                    });
                }
            });
        }
    }

    public void respLoginSuccess( HuanxinVO huanxinVO,LoginTokenBean loginTokenBean) {
        // The token is stored both directly and inside the UserInfoBean that is set below.
        AccountUtil.getInstance().setToken(loginTokenBean.token);
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.token = loginTokenBean.token;
        userInfoBean.user_type = loginTokenBean.user_type;
        userInfoBean.nickname = loginTokenBean.nickname;
        userInfoBean.tel = loginTokenBean.tel;
        userInfoBean.headPic = loginTokenBean.headPic;
        // huanxinVO is null in the no-IM branch of respEmLogin; then imCode and imPass stay unset
        // and no contact is saved.
        if (null!=huanxinVO){
            userInfoBean.imCode = huanxinVO.map.imCode;
            userInfoBean.imPass = huanxinVO.map.imPass;
            HxSdkModel.saveContact(userInfoBean.imCode,userInfoBean.nickname,userInfoBean.headPic);
        }

        AccountUtil.getInstance().setUserInfo(userInfoBean);

        // The login event is sent through DispatchEventBusUtils before the activity closes.
        DispatchEventBusUtils.sendMsgLogin();
        showToastCustomRight("登录成功");

        AppPageDispatchStore.beginPushDeviceTokenUpdateServer(getBaseActivity());

        // No setResult call is made before finishing.
        getBaseActivity().finish();
    }

    /**
     * Only a successful call stores the token and closes the screen; otherwise the screen stays
     * open.
     */
    public void respPerfectInfo(boolean isSuccess,String token) {
        if (isSuccess) {
            AccountUtil.getInstance().setToken(token);
            getBaseActivity().finish();
        }
    }

    /**
     * Closes the screen without storing a token or user info.
     */
    public void respLoginError() {
        getBaseActivity().finish();
    }
}
