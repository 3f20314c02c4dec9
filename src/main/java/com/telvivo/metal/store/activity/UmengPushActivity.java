/*
 * Routes a tapped push message to a page without showing a layout of its own. Without a logged-in
 * user it posts a logout event and closes. Otherwise it converts the string extras from
 * UmengMiuiActivity to ints, lets clickMsg open the matching screen, and finishes right away.
 */
package com.telvivo.metal.store.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.event.DispatchEventBusUtils;
import com.telvivo.metal.store.utils.AccountUtil;

public class UmengPushActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login check runs before any extra is read, so a logged-out user never reaches a
        // dispatched page.
        if (!AccountUtil.getInstance().hasLogin()) {
            DispatchEventBusUtils.sendMsgLogout();
            finish();
            return;
        }

        String infoType = getIntent().getStringExtra("infoType");
        String infoUrl = getIntent().getStringExtra("infoUrl");
        String infoId = getIntent().getStringExtra("infoId");
        String secondType = getIntent().getStringExtra("secondType");

        // The string extras are passed through DateUtil.parseInt to get the int arguments for
        // dispatch.
        clickMsg(DateUtil.parseInt(infoType), DateUtil.parseInt(secondType), DateUtil.parseInt(infoId), infoUrl);
        finish();
    }

    public void clickMsg(int type, int secondType, int id, String url) {
        // Type values other than 1 to 7 match no case and open nothing.
        switch (type) {
            case 1://系统通知（url）
                // A type-1 message with a null or empty url opens nothing.
                if (!TextUtils.isEmpty(url)) {
                    AppPageDispatchStore.beginUrlWebviewActivity(this, "系统通知", url);
                }
                break;
            case 2://订单详情（订单id）
            // Types 2 through 5 all open the order detail page for id.
            case 3:
            case 4:
            case 5:
                AppPageDispatchStore.beginOrderDetailActivity(this, id);
                break;
            case 6://充值结果
                // Types 6 and 7 both open the charge result page, passing 1 and 2 respectively.
                AppPageDispatchStore.beginTelephoneChargeResultActivity(this, 1);
                break;
            case 7://充值结果
                AppPageDispatchStore.beginTelephoneChargeResultActivity(this, 2);
                break;
        }
    }


}
