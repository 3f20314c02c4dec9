/*
 * Turns a tap on a share button into a web-page share through UmengSocialUtil. The id of the
 * tapped view picks the target: the QQ, WeChat or WeChat Moments button. The bean's title,
 * content, url and pic are passed on unchanged, along with a listener that shows a toast for
 * success, error or cancel. A null bean shows an error toast and shares nothing.
 */
package com.telvivo.metal.store.umeng;

import android.app.Activity;
import android.view.View;

import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.metal.store.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UmengMainUtil {
    //分享的三个方法
    public static void shareUmengSocialUtil(final Activity activity, View view, ShareInfoBean shareInfoBean) {

        // Checked before the view id so that no share starts without content.
        if (shareInfoBean == null) {
            Msgs.shortToast(activity, "获取分享信息失败");
            return;
        }
        // Any view id other than the three share buttons matches no case, and nothing happens.
        switch (view.getId()) {
            case R.id.tv_qq://分享到QQ
                // An empty pic makes socialShare use the app logo as the thumbnail instead of a
                // remote image.
                UmengSocialUtil.socialShare(activity, SHARE_MEDIA.QQ, shareInfoBean.title, shareInfoBean.content, shareInfoBean.url, shareInfoBean.pic, new UMShareListener() {
                    // Nothing is shown when the share starts, only when it ends.
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // The activity the share began from is also the context for the result
                        // toasts.
                        Msgs.shortToast(activity, "分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Msgs.shortToast(activity, "分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Msgs.shortToast(activity, "取消分享");
                    }
                });

                break;
            // The same flow as QQ, with the WEIXIN platform.
            case R.id.tv_wx://分享到微信
                UmengSocialUtil.socialShare(activity, SHARE_MEDIA.WEIXIN, shareInfoBean.title, shareInfoBean.content, shareInfoBean.url, shareInfoBean.pic, new UMShareListener() {

                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                        Msgs.shortToast(activity, "分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {


                        Msgs.shortToast(activity, "分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Msgs.shortToast(activity, "取消分享");
                    }
                });

                break;
            case R.id.tv_pyq://分享到微信朋友圈
                // The same flow, sent to WeChat Moments through WEIXIN_CIRCLE.
                UmengSocialUtil.socialShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, shareInfoBean.title, shareInfoBean.content, shareInfoBean.url, shareInfoBean.pic, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Msgs.shortToast(activity, "分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        Msgs.shortToast(activity, "分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Msgs.shortToast(activity, "取消分享");
                    }
                });

                break;
        }
    }

}
