package com.telvivo.metal.store.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.utils.VersionCheck;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.easemob.HxSdkHelper;
import com.telvivo.metal.store.easemob.HxSdkModel;
import com.telvivo.metal.store.easemob.permission.PermissionsManager;
import com.telvivo.metal.store.easemob.permission.PermissionsResultAction;
import com.telvivo.metal.store.event.DispatchEventBusUtils;
import com.telvivo.metal.store.fragment.NavigationFragment;
import com.telvivo.metal.store.utils.AccountUtil;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NavigationActivity extends BaseActivity {

    private static boolean hasGotToken;

    private boolean isOpenLogin;

    private NavigationAppointer appointer = new NavigationAppointer(this);

    @Override
    protected Fragment getFragment() {
        return NavigationFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        AppPageDispatchStore.beginPushDeviceTokenUpdateServer(this);
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        requestPermissions();
        HxSdkModel.initEaseUserLocalCacheJson();
        EMClient.getInstance().addConnectionListener(connectionListener);
        new VersionCheck(this, getString(R.string.app_name)).check(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getToolbar().setVisibility(View.GONE);
        appointer.get_huanxin();
        updateUnreadLabel();
        if (AccountUtil.getInstance().hasLogin()){
            filterUserIds(HxSdkHelper.getInstance().getAllConversations());
        }

        // register the event listener when enter the foreground
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        HxSdkModel.saveEaseUserLocalCacheJson();
        EMClient.getInstance().removeConnectionListener(connectionListener);
        HxSdkModel.clearContact();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return false;
    }

    public void close() {
        if (!ExitHelp.getExit()) {
            ExitHelp.setExit(true);
            TimerTask task = new TimerTask() {

                @Override
                public void run() {
                    ExitHelp.setExit(false);
                }
            };

            Toast.makeText(NavigationActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer timer = new Timer();
            timer.schedule(task, 2000);
        } else {
            finish();
        }
    }

    public static class ExitHelp {
        public static Boolean isExit = false;

        public static void setExit(boolean exit) {
            isExit = exit;
        }

        public static boolean getExit() {
            return isExit;
        }

    }


    /**
     * 响应退出登录成功
     */
    public void respLogoutSuccess() {
        DispatchEventBusUtils.sendMsgLogout();
    }



    /**
     * 查看登录所返回的TOKEN状态
     */
    public static boolean checkTokenStatus() {
        return hasGotToken;
    }


    /******************************    环信相关设置  start  ***************************************************************/

    /**
     * new message listener
     */
    protected EMMessageListener messageListener = new EMMessageListener() {

        /**
         * 收到新消息
         *
         * @param messages 消息
         */
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            List<String> userIds = new ArrayList<>();
            for (EMMessage message : messages) {
                HxSdkHelper.getInstance().getNotifier().vibrateAndPlayTone(message);
                userIds.add(message.getFrom().toUpperCase());
            }
            if (filterUserIds(userIds)) {
                refreshUIWithMessage();
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            refreshUIWithMessage();
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            refreshUIWithMessage();
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions() {
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this,
            new PermissionsResultAction() {
                @Override
                public void onDenied(String permission) {
                }

                @Override
                public void onGranted() {
                }
            });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }



    /**
     * 收到消息之后，判断所有消息中，是否拥有此用户列表中没有存在联系人数据存储中，
     * 如果有，则尝试向服务器请求所需的资料信息
     * @return 是否全部拥有，true 表示全部拥有
     */
    private boolean filterUserIds(List<String> uids) {
        if (uids != null && uids.size() != 0){
            StringBuffer sb = new StringBuffer();
            for (String uid : uids) {
                if (!HxSdkModel.containsKey(uid)){
                    sb.append(uid + ",");
                }
            }

            if (sb.length() > 0){
                String queryUid = sb.deleteCharAt(sb.length() - 1).toString();
                appointer.getMoreHuanXin(queryUid);
                return false;
            }

        }
        // 都已存在，直接刷新页面
        return true;
    }



    protected EMConnectionListener connectionListener = new EMConnectionListener() {

        @Override
        public void onDisconnected(int error) {
            if(error == EMError.USER_REMOVED
                    ||error == EMError.USER_LOGIN_ANOTHER_DEVICE
                    ||error == EMError.SERVER_SERVICE_RESTRICTED
                    ||error == EMError.USER_KICKED_BY_CHANGE_PASSWORD
                    ||error == EMError.USER_KICKED_BY_OTHER_DEVICE){
                // 退出登录
                appointer.user_logout();
            }
        }

        @Override
        public void onConnected() {
        }
    };


    /**
     * update unread message count
     */
    public void updateUnreadLabel() {
        DispatchEventBusUtils.sendEasemobUnread(getUnreadMsgCountTotal());
    }

    /**
     * refresh ui
     */
    public void refreshUIWithMessage() {
        runOnUiThread(new Runnable() {
            public void run() {
                // refresh unread count
                updateUnreadLabel();
            }
        });
    }


    /**
     * get unread message count
     */
    public int getUnreadMsgCountTotal() {
        return EMClient.getInstance().chatManager().getUnreadMessageCount();
    }


    /******************************    环信相关设置    end ***************************************************************/

    /******************************    EventBus 事件相关    start  ***************************************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage message) {
        if (message.getType().equals("login")) {
            DispatchEventBusUtils.sendNaviShopReload();
        }else if (message.getType().equals("logout")){
            // 退出环信
            HxSdkHelper.getInstance().logout(true, null);
            AccountUtil.getInstance().clearUserCache();
            // 跳转到首页
            AppPageDispatchStore.beginNavigationActivity(this);
            // 跳转到登录页
            AppPageDispatchStore.beginLogin(this);
        }
    }




    /******************************    EventBus 事件相关    end ***************************************************************/
}
