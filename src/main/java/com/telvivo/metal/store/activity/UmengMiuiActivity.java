/*
 * Receives a push-notification click through the Umeng UmengNotifyClickActivity base class. It
 * parses the message body JSON into a UmengBodyMsgVO and forwards infoType, infoUrl, infoId and
 * secondType as string extras to UmengPushActivity, which does the routing. The activity finishes
 * itself after each message, whether or not a page was started.
 */
package com.telvivo.metal.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.metal.store.model.UmengBodyMsgVO;
import com.umeng.message.UmengNotifyClickActivity;

public class UmengMiuiActivity extends UmengNotifyClickActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        String infoType = getIntent().getStringExtra("infoType");
        super.onCreate(savedInstanceState);
        infoType = getIntent().getStringExtra("infoType");
        String infoUrl = getIntent().getStringExtra("infoUrl");
        String infoId = getIntent().getStringExtra("infoId");
        String secondType = getIntent().getStringExtra("secondType");
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        LogUtil.LogI("UmengPushActivity", body);
        UmengBodyMsgVO vo = Gsons.get().fromJson(body, UmengBodyMsgVO.class);
        // When parsing yields null, nothing is started and the activity just finishes.
        if(vo != null){
            Intent it = new Intent(this, UmengPushActivity.class);
            it.putExtra("infoType", vo.extra.infoType);
            it.putExtra("infoUrl" , vo.extra.infoUrl);
            it.putExtra("infoId", vo.extra.infoId);
            it.putExtra("secondType", vo.extra.secondType);
            startActivity(it);
        }
        finish();
    }

    public void clickMsg(int type, int secondType, int id, String url) {

    }
}
