/*
 * Uploads the saved Umeng device token to the server, retrying on a timer until one upload
 * succeeds. onStartCommand reads the push token from AccountUtil and starts a Timer that runs
 * SendDevTokenTask. Each tick checks the saved upload flag: if it is set the service stops,
 * otherwise sendDevToken posts the token. A successful response sets the flag and stops the
 * service, while a failed one leaves the timer to try again.
 */
package com.telvivo.metal.store.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushTokenService extends Service {

    /**
     * Read when the service starts, and only re-read on a tick if it is null, so a token saved
     * later is not picked up by a service that is already running.
     */
    private String umengToken = "";

    private Timer timer;
    private int mPushType = 2;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        umengToken = AccountUtil.getInstance().getPushToken();
        mPushType = AccountUtil.getInstance().getPushTokenType();
        // A new start replaces the running timer instead of adding another.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        SendDevTokenTask task = new SendDevTokenTask();
        // The first attempt runs after 1 s and the next ones every 5 s, at 1 s, 6 s, 11 s and so
        // on, until the flag is set.
        timer.schedule(task, 1000, 5000);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    private void sendDevToken() {
        String token = AccountUtil.getInstance().getToken();
        // The login token is read fresh on each call, so a user who logs in while the timer runs
        // is sent on the next tick, and until then nothing is posted.
        if (TextUtils.isEmpty(umengToken) || TextUtils.isEmpty(token))
            return;
        Map<String, String> map = Datas.paramsOf("token", token,
                "send_status", "1",
                "device_type", "2",
                "dev_id", DeviceUtil.getDeviceID(this),
                "umeng_id", umengToken);
        ServiceUtil.createService(APIService.class)
                .user_upUmeng(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A non-2xx reply leaves the flag unset, so the next tick posts again.
                if (!response.isSuccessful()) {
                    return;
                }

                // stopSelf cancels the timer in onDestroy. The persisted flag makes later starts
                // stop at their first tick until clearUserCache resets it.
                AccountUtil.getInstance().setPushTokenHasUpdate(true);
                stopSelf();
            }

            // Network errors are ignored here and the timer retries.
            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
            }
        });
    }


    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    public class SendDevTokenTask extends TimerTask {
        @Override
        public void run() {
            // The flag is checked first so a start that comes after a success stops on its first
            // tick without a request.
            if (AccountUtil.getInstance().isPushTokenUpdate()) {
                timer.cancel();
                stopSelf();
                this.cancel();
            } else {
                if (umengToken == null) {
                        umengToken = AccountUtil.getInstance().getPushToken();
                }
                sendDevToken();
            }
        }
    }


    class MyBinder extends Binder implements DevTokenListener {

        @Override
        public void onDevTokenSendSuccess() {

        }
    }

    interface DevTokenListener {
        public void onDevTokenSendSuccess();
    }
}
