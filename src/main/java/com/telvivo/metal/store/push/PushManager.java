/*
 * Sets up Umeng push for the app and connects its callbacks to the rest of the code. initPush
 * stores the Application context and then calls initUmengPush, which registers the device, sets
 * the message handler and sets the notification click handler. A device token that registration
 * returns non-empty is saved through AccountUtil, where PushTokenService later reads it to upload.
 * Custom messages are parsed from JSON into PushMessageBean and posted on the event bus, and
 * tapping a notification opens a page through AppPageDispatchStore.
 */
package com.telvivo.metal.store.push;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.event.DispatchEventBusUtils;
import com.telvivo.metal.store.model.PushMessageBean;
import com.telvivo.metal.store.utils.AccountUtil;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

public class PushManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile PushManager instance;
    private Context mContext;

    private PushManager() {
        initPushType();
    }

    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }


    public void startUpdateServer(Context context) {
        if (AccountUtil.getInstance().isPushTokenUpdate()) {
        }
    }


    /**
     * The application context is kept rather than an Activity, and initUmengPush reads mContext,
     * so it depends on this having run first.
     */
    public void initPush(Application application) {
        mContext = application;
        //选择使用的推送方式
        initUmengPush();
    }



    //----------------------------------------------Umeng 推送start------------------------------------------- //


    /**
     * 友盟推送
     */
    public void initUmengPush() {
        PushAgent mPushAgent = PushAgent.getInstance(mContext);
        // Umeng resolves its notification resources under this app's own package name.
        mPushAgent.setResourcePackageName(mContext.getPackageName());
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {

            // Runs again after every register call, so the stored token is refreshed each time the
            // app starts push.
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                if (TextUtils.isEmpty(deviceToken)) {
                    // An empty token is dropped so it never overwrites a token already saved.
                    return;
                }
                LogUtil.LogI("IUmengRegisterCallback", deviceToken);
                AccountUtil.getInstance().setPushToken(deviceToken);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                // Only logged, with no retry, so any token saved by an earlier run stays in place.
                LogUtil.LogE(errCode);
            }
        });


        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage uMessage) {
                //自定义消息的回调方法
                LogUtil.LogE("UmengMessageHandler_dealWithCustomAction");
                // The custom payload is expected to be JSON matching PushMessageBean, and it is
                // posted before Umeng's default handling runs.
                DispatchEventBusUtils.sendUmengPushMessage(Gsons.get().fromJson(uMessage.custom, PushMessageBean.class));
                super.dealWithCustomMessage(context, uMessage);
            }
        };

        mPushAgent.setMessageHandler(messageHandler);

        //设置静音时间段
        mPushAgent.setMuteDurationSeconds(5);

        //可以通过自定义消息处理来设置对通知的处理
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

            //此方法获取消息携带的参数，开发者可以根据自定义消息参数实现自己的业务处理
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                //custom 开发者自定义参数
                LogUtil.LogE("dealWithCustomAction:" + msg.custom);

                // Every notification tap opens the same page, whatever the message carries.
                AppPageDispatchStore.beginUmengMessageActivity(context);

                Map<String, String> extra = msg.extra;

                //exta开发者自定义参数

                super.dealWithCustomAction(context, msg);
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

    }

    //--------------------Umeng 通用推送end------------------------------------- //


    private void initPushType(){
    }
}
