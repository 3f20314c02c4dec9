/*
 * Receives WeChat's intents through IWXAPI.handleIntent, which calls back onReq or onResp on this
 * activity. Only a response to the pay command is forwarded through
 * DispatchEventBusUtils.sendMsg_wx_pay_result, after which the activity finishes.
 */
package com.telvivo.metal.store.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telvivo.metal.store.R;
import com.telvivo.metal.store.event.DispatchEventBusUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The activity WeChat opens with its pay result. It shows nothing: the result goes to the pay
 * screen as a "wxBaseResp" event and the activity closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one so later getIntent calls see the latest result;
        // api was created in onCreate and must already exist here.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any other response type is ignored and leaves the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            DispatchEventBusUtils.sendMsg_wx_pay_result(resp);
            finish();
        }
    }
}
