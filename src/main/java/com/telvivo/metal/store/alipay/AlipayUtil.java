/*
 * Runs one Alipay payment per payAlipay call on a new background thread and posts the parsed
 * result back through the activity's UI thread.
 */
package com.telvivo.metal.store.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays a signed Alipay order string with the Alipay SDK. PayTask.payV2 blocks, so it runs on a
 * worker thread; the result is delivered on the UI thread.
 */
public class AlipayUtil {
    private final Activity mActivity;

    public AlipayUtil(Activity activity) {
        mActivity = activity;
    }

    public void payAlipay(final String orderInfo, final OnPayResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks this worker thread until the payment flow returns; the activity reference
                // is held for that whole time.
                Map<String, String> answer = new PayTask(mActivity).payV2(orderInfo, true);
                final PayResult payResult = new PayResult(answer);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is called on the UI thread and is dereferenced without a
                        // check, so it must not be null.
                        listener.onResult(payResult);
                    }
                });
            }
        }).start();
    }

    public interface OnPayResultListener {
        void onResult(PayResult result);
    }
}
