/*
 * Answers payV2 at once on the calling thread, with no cashier screen, network or check of the
 * order's sign, unlike the real SDK, which shows Alipay's cashier and settles the payment with
 * Alipay's servers.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Alipay SDK's PayTask. There is no Alipay here, so every payment ends as if the
 * user left the cashier ("6001"), unless a test has called {@link #setPaidForTest(boolean)}; then it
 * answers "9000" with a result that echoes the order's out_trade_no and total_amount.
 */
public class PayTask {
    private static volatile boolean paid;

    /** The activity would host the cashier; the stand-in shows none. */
    public PayTask(Activity activity) {
    }

    /** Test hook: whether the next payments succeed. The app never calls it. */
    public static void setPaidForTest(boolean paid) {
        PayTask.paid = paid;
    }

    /**
     * Pays the signed order string and answers with resultStatus, result and memo. Blocking, as
     * the real call is; the loading flag is ignored since the stand-in shows nothing.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> answer = new HashMap<>();
        if (paid) {
            answer.put("resultStatus", "9000");
            answer.put("result", payResponse(orderInfo));
            answer.put("memo", "");
        } else {
            answer.put("resultStatus", "6001");
            answer.put("result", "");
            answer.put("memo", "用户中途取消");
        }
        return answer;
    }

    /** The alipay_trade_app_pay_response for the order's parameters (app_id, biz_content). */
    private static String payResponse(String orderInfo) {
        Map<String, String> params = new HashMap<>();
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
        }
        try {
            JSONObject biz = new JSONObject(params.containsKey("biz_content") ? params.get("biz_content") : "{}");
            JSONObject response = new JSONObject()
                    .put("code", "10000")
                    .put("msg", "Success")
                    .put("app_id", params.get("app_id"))
                    .put("out_trade_no", biz.optString("out_trade_no"))
                    .put("total_amount", biz.optString("total_amount"))
                    .put("trade_no", UUID.randomUUID().toString().replace("-", ""))
                    .put("timestamp", params.get("timestamp"));
            return new JSONObject()
                    .put("alipay_trade_app_pay_response", response)
                    .put("sign_type", params.get("sign_type"))
                    .toString();
        } catch (JSONException e) {
            return "";
        }
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
