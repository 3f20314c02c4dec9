/*
 * Shows web content in a WebviewShowFragment and can be launched three ways: with an info string,
 * with a banner id plus info, or with a title and url. getFragment prefers a non-empty url extra
 * and otherwise builds the fragment from bannerID and info, either of which may be null.
 * getToolbarTitle uses a non-empty title extra and falls back to a fixed string.
 */
package com.telvivo.metal.store.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.metal.store.fragment.WebviewShowFragment;

public class WebviewShowActivity extends BaseActivity {

    public static void beginActivity(Context context,String info){
        Intent intent = new Intent(context, WebviewShowActivity.class);
        intent.putExtra("info",info);
        context.startActivity(intent);
    }

    public static void beginActivityForBanner(Context context,String bannerID,String info){
        Intent intent = new Intent(context, WebviewShowActivity.class);
        intent.putExtra("bannerID",bannerID);
        intent.putExtra("info",info);
        context.startActivity(intent);
    }

    /**
     * Only this launcher sets url and title, so the url branch of getFragment and a custom toolbar
     * title apply only when it is used.
     */
    public static void beginActivity(Context context,String title,String url){
        Intent intent = new Intent(context, WebviewShowActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    @Override
    protected Fragment getFragment() {
        setBackNavigationIcon(null);
        String url = getIntent().getStringExtra("url");
        if(!TextUtils.isEmpty(url)){
            return WebviewShowFragment.newInstanceForUrl(url);
        } else{
            return WebviewShowFragment.newInstance(getIntent().getStringExtra("bannerID"),getIntent().getStringExtra("info"));
        }
    }

    @Override
    protected String getToolbarTitle() {
        String title = getIntent().getStringExtra("title");
        if(!TextUtils.isEmpty(title)){
            return title;
        }
        return "详情";
    }
}
