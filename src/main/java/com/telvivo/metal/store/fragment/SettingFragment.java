/*
 * Drives a settings screen where a single click listener routes each row to a page, a login prompt
 * or a confirmation dialog. The logout row is shown only while logged in: loadData sets it first,
 * and login-status bus events keep it in sync afterwards. Confirming logout hands the request to
 * the appointer, and respLogoutSuccess then broadcasts the logout. Clearing the cache and
 * measuring its size each run on a new thread through a static Runnable that reports back through
 * a listener. The size result is posted to the UI thread before it is shown.
 */
package com.telvivo.metal.store.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.dialog.MessageTwoAlertDialog;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.impl.OnLoginClickListener;
import com.telvivo.base.lib.utils.DataCleanManager;
import com.telvivo.base.lib.utils.FileUtils;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.event.DispatchEventBusUtils;
import com.telvivo.metal.store.fragment.appointer.SettingAppointer;
import com.telvivo.metal.store.utils.AccountUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置 界面
 *
 */
public class SettingFragment extends BaseFragment {

    private TextView tv_login_out;
    private TextView cache_size;

    /**
     * Sends the logout request for this fragment.
     */
    private SettingAppointer appointer = new SettingAppointer(this);
    /**
     * One instance serves every clickable row and dispatches on the view id.
     */
    private MyOnclickListener onclickListener = new MyOnclickListener();

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy so login-status events stop once the fragment is
        // gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.store_fragment_setting, parent, false);
        return super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        Views.find(rootView, R.id.ll_account).setOnClickListener(onclickListener);
        Views.find(rootView, R.id.tv_login_out).setOnClickListener(onclickListener);
        Views.find(rootView, R.id.ll_clear_cache).setOnClickListener(onclickListener);
        Views.find(rootView, R.id.ll_about_us).setOnClickListener(onclickListener);
        Views.find(rootView, R.id.ll_protocol_user).setOnClickListener(onclickListener);
        Views.find(rootView, R.id.ll_protocol_hide).setOnClickListener(onclickListener);
        // Refers to the same view that got the click listener above; it is kept so its visibility
        // can follow the login state.
        tv_login_out = Views.find(rootView, R.id.tv_login_out);
        cache_size = Views.find(rootView, R.id.tv_cache_size);

    }

    @Override
    public void loadData() {
        // Sets only the starting visibility; later login or logout changes arrive through
        // onEventBusListener.
        if (AccountUtil.getInstance().hasLogin()) {
            tv_login_out.setVisibility(View.VISIBLE);
        } else {
            tv_login_out.setVisibility(View.GONE);
        }
    }

    /**
     * 退出登录成功
     */
    public void respLogoutSuccess() {
        // Only announces the logout; the button is hidden when a logout status event reaches
        // onEventBusListener.
        DispatchEventBusUtils.sendMsgLogout();
    }

    public void respBaseInfo(String html) {
        // Uses the given HTML as the page content under the about-us title, whereas the about-us
        // row opens a fixed URL instead.
        AppPageDispatchStore.beginWebviewActivity(getBaseActivity(), "关于我们", html);
    }

    public class MyOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_about_us:// 关于我们
                    AppPageDispatchStore.beginUrlWebviewActivity(getBaseActivity(), "关于我们", "http://www.shop.example/aboutMe.html");
                    break;
                case R.id.ll_account:// 账户与安全
                    // A user who is not logged in gets a prompt whose action opens login, and the
                    // return skips the account page.
                    if (!AccountUtil.getInstance().hasLogin()) {
                        showUnLoginSnackbar(new OnLoginClickListener() {
                            @Override
                            public void onClickLogin() {
                                AppPageDispatchStore.beginLogin(getBaseActivity());
                            }
                        });
                        return;
                    }
                    AppPageDispatchStore.beginAccountSafeActivity(getBaseActivity());
                    break;
                case R.id.ll_clear_cache:// 清除缓存
                    showClearcacheAlertDialog();
                    break;
                case R.id.tv_login_out:// 退出登录
                    showLoginOutAlertDialog();
                    break;
                case R.id.ll_protocol_user:// 协议说明
                    AppPageDispatchStore.beginProtocolUser(getBaseActivity());
                    break;
                case R.id.ll_protocol_hide:// 隐私政策
                    AppPageDispatchStore.beginProtocolPrivacy(getBaseActivity());
                    break;
            }
        }

    }

    public void showClearcacheAlertDialog() {
        MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // Sets the title inside onShow because the dialog's views can be looked up only
                // once it is showing.
                TextView tv_title = Views.find((Dialog) dialog, R.id.tv_title);
                tv_title.setText("确定清除缓存！");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {
                // Acts only on the OK button; any other id falls through with no action.
                switch (v.getId()) {
                    case R.id.ok_btn:
                        Toast.makeText(getBaseActivity(), "清除缓存成功", Toast.LENGTH_SHORT).show();
                        // Returns at once; the deletion runs on its own thread.
                        clearCache();
                        break;
                }
            }
        });
        // Shows the dialog through the child fragment manager so it belongs to this fragment; no
        // tag is given.
        dialog.show(getChildFragmentManager(), null);
    }

    public void showLoginOutAlertDialog() {
        MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                TextView tv_title = Views.find((Dialog) dialog, R.id.tv_title);
                tv_title.setText("确定退出登录吗！");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {
                switch (v.getId()) {
                    case R.id.ok_btn:
                        // 退出登录

                        appointer.user_logout();
                        break;
                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    private void clearCache() {
        ClearCacheRunnable clearCacheRunnable = new ClearCacheRunnable(new ClearCacheListener() {
            @Override
            public void onClearCacheFinished() {
            }
        });
        new Thread(clearCacheRunnable).start();
    }

    public void calculateCacheSize() {
        CacheSizeCalculateListener calculateListener = new CacheSizeCalculateListener() {

            @Override
            public void onCalculateFinished(final long cacheSize) {
                // The listener is called on the worker thread, so the text update is posted to the
                // UI thread, where views may be touched.
                getBaseActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Turns the byte count into readable text through DataCleanManager.
                        String cacheSizeStr = DataCleanManager.getFormatSize(cacheSize);
                        cache_size.setText(cacheSizeStr);
                    }
                });
            }
        };
        CaculateCacheSizeRunnable calculateCacheSizeRunnable = new CaculateCacheSizeRunnable(calculateListener);
        new Thread(calculateCacheSizeRunnable).start();
    }

    /**
     * Being static, this class holds no reference to the fragment, only to the listener it is
     * given.
     */
    public static class ClearCacheRunnable implements Runnable {

        ClearCacheListener listener;

        public ClearCacheRunnable(ClearCacheListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            FileUtils.clearCache();
            // Calls the listener on the worker thread after the clear finishes; a null listener
            // throws here after the cache has already been cleared.
            listener.onClearCacheFinished();
        }
    }

    public interface ClearCacheListener {
        void onClearCacheFinished();
    }

    static class CaculateCacheSizeRunnable implements Runnable {

        CacheSizeCalculateListener listener;

        public CaculateCacheSizeRunnable(CacheSizeCalculateListener listener) {
            this.listener = listener;
        }

        /**
         * If measuring the size throws, the stack trace is printed and the listener still receives
         * 0, so the UI shows a zero size.
         */
        public void run() {
            long cacheSize = 0;
            try {
                cacheSize = FileUtils.getCacheSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
            listener.onCalculateFinished(cacheSize);
        }
    }

    interface CacheSizeCalculateListener {
        void onCalculateFinished(long cacheSize);// 计算完成
    }

    /**
     * A "login" event shows the logout button, "logout" hides it, and any other type leaves it
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage msg) {
        if (msg.getType().equals("login")) {
            tv_login_out.setVisibility(View.VISIBLE);
        } else if (msg.getType().equals("logout")) {
            tv_login_out.setVisibility(View.GONE);
        }
    }
}
