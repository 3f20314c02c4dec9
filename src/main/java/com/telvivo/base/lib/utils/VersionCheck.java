/*
 * Asks the server for the latest Android version and shows a non-cancelable update dialog when it
 * is newer than the installed version code; otherwise it tells the listener to continue. check
 * enqueues the request, and its callback calls either the listener or showNormalDialog. Each
 * dialog button either continues through the listener or finishes mAct, in some cases after
 * opening a web page or the update screen. mAct is used for the version lookup, the dialog and the
 * navigation, so it must still be alive when the response arrives.
 */
package com.telvivo.base.lib.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.telvivo.base.lib.R;
import com.telvivo.base.lib.base.BaseDispatchAct;
import com.telvivo.base.lib.model.VersionVo;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.BaseAPIServer;
import com.telvivo.base.lib.retrofit.ServiceUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description 版本检查类
 */

public class VersionCheck {
    private Activity mAct;
    private String mTitle;

    public VersionCheck(Activity activity, String title) {
        this.mAct = activity;
        this.mTitle = title;
    }

    /**
     * Both error paths report the message and still call onStartPage, so a failed check does not
     * stop the app from moving on; listener may be null.
     */
    public void check(final OnVersionCheckListener listener) {

        Map<String, String> map = Datas.paramsOf("device", "android");
        ServiceUtil.createService(BaseAPIServer.class).get_version(map).enqueue(new Callback<ApiResponseBody<VersionVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<VersionVo>> call, Response<ApiResponseBody<VersionVo>> response) {
                if (!response.isSuccessful()) {
                    if (listener != null) {
                        listener.onErrorMsg(response.message());
                        listener.onStartPage();
                    }
                    return;
                }
                final VersionVo versionVO = response.body().getResult();
                int localVersionCode = DeviceUtil.getAppVersionCode(mAct);

                // Only a strictly higher server version shows the dialog; an equal version goes
                // straight to onStartPage.
                if (versionVO.map.version > localVersionCode) {
                    showNormalDialog(localVersionCode, versionVO, listener);
                } else {
                    if (listener != null) {
                        listener.onStartPage();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<VersionVo>> call, Throwable t) {
                if (listener != null) {
                    listener.onErrorMsg(t.getMessage());
                    listener.onStartPage();
                }
            }
        });
    }

    /**
     * 普通对话框
     */
    private void showNormalDialog(int localCode, final VersionVo versionVO, final OnVersionCheckListener listener) {
        // The update is forced when the installed code is at or below forceVersion. For example,
        // installed 5 with forceVersion 5 and version 7 is forced, while installed 6 only gets the
        // optional prompt.
        boolean isForce = localCode <= versionVO.map.forceVersion;//低于最小版本
        AlertDialog.Builder builder = new AlertDialog.Builder(mAct, R.style.AlertDialogCustom);
        builder.setTitle(isForce ? "您的版本过低，请更新后再使用" : "更新提示");
        // Back presses and outside taps can't dismiss the dialog, so one of the three buttons
        // decides the flow.
        builder.setCancelable(false);
        builder.setMessage(versionVO.map.updateInfo);
        // Opens the download URL in the web view and finishes the activity; onStartPage is not
        // called.
        builder.setNeutralButton("去本地下载安装", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BaseDispatchAct.beginWebViewDefault(mAct, versionVO.map.url );
                mAct.finish();
            }
        });
        // During a forced update this button closes the activity; otherwise it continues through
        // onStartPage.
        builder.setPositiveButton(isForce ? "关闭应用" : "稍后更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isForce) {
                    mAct.finish();
                } else {
                    if (listener != null) {
                        listener.onStartPage();
                    }
                }
            }
        });
        // Opens the in-app update screen with mTitle, the URL and the update notes, then finishes
        // the activity.
        builder.setNegativeButton("立即升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BaseDispatchAct.beginAppUpdateActivity(mAct, mTitle, versionVO.map.url , versionVO.map.updateInfo);
                mAct.finish();
            }
        });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        builder.show();
    }

    /**
     * onErrorMsg only reports a problem. onStartPage is the single signal to continue: it runs
     * after any error, when no update is needed, and when an optional update is postponed.
     */
    public interface OnVersionCheckListener {
        void onErrorMsg(String msg);

        void onStartPage();
    }

}
