package com.telvivo.metal.store.umeng;

import android.app.Activity;
import android.text.TextUtils;

import com.telvivo.metal.store.MyApplication;
import com.telvivo.metal.store.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class UmengSocialUtil {
    /**
     * 网页分享
     *
     * @param activity  Activity
     * @param mPlatform 分享平台类型
     * @param title     分享标题
     * @param content   分享内容
     * @param targetURL 分享目标URL
     * @param thumbURL  分享图片URL
     * @param listener  分享监听器
     */
    public static void socialShare(Activity activity, SHARE_MEDIA mPlatform, String title, String content,
                                   String targetURL, String thumbURL, UMShareListener listener) {
            // A null or empty thumbURL falls back to the bundled logo. Otherwise the thumbnail is
            // loaded from the URL. Both branches share the target as a web page.
            if(TextUtils.isEmpty(thumbURL)){
                UMWeb web = new UMWeb(targetURL);
                web.setTitle(title);//标题
                web.setThumb(new UMImage(activity, R.mipmap.ic_logo2x));  //缩略图

                web.setDescription(content);//描述
                // The listener receives start, result, error and cancel for this one share.
                new ShareAction(activity).setPlatform(mPlatform)
                        .setCallback(listener)
                        .withMedia(web)
                        .share();
            }else {
                UMWeb web = new UMWeb(targetURL);
                web.setTitle(title);//标题
                web.setThumb(new UMImage(activity, thumbURL));  //缩略图

                web.setDescription(content);//描述
                new ShareAction(activity).setPlatform(mPlatform)
                        .setCallback(listener)
                        .withMedia(web)
                        .share();
            }
    }


    /**
     * 授权
     *
     * @param activity  Activity
     * @param mPlatform 分享平台类型
     * @param listener  授权监听器
     */
    public static void doAuth(Activity activity, SHARE_MEDIA mPlatform, UMAuthListener listener) {
        // Authorization goes through the shared UMShareAPI held by MyApplication.
        MyApplication.getUMShareAPI().doOauthVerify(activity, mPlatform, listener);
    }


    /**
     * 取消授权
     *
     * @param activity  Activity
     * @param mPlatform 分享平台类型
     * @param listener  授权监听器
     */
    public static void deleteAuth(Activity activity, SHARE_MEDIA mPlatform, UMAuthListener listener) {
        // Revokes this app's authorization for the given platform.
        MyApplication.getUMShareAPI().deleteOauth(activity, mPlatform, listener);
    }


    /**
     * 获取用户信息
     *
     * @param activity  Activity
     * @param mPlatform 分享平台类型
     * @param listener  授权监听器
     */
    public static void getPlatformInfo(Activity activity, SHARE_MEDIA mPlatform, UMAuthListener listener) {
        // Results for the platform user arrive through the listener.
        MyApplication.getUMShareAPI().getPlatformInfo(activity, mPlatform, listener);
    }
}
