/*
 * Shows web content in a WebView, either a remote URL or an HTML fragment. newInstance stores
 * "info" and "bannerID" as arguments, and newInstanceForUrl stores "url". onCreate reads all three
 * back, so keys that were not set stay null. initView configures the WebView, registers a JSHook
 * under the name "hello", keeps link navigation inside the view and loads the URL if there is one.
 * loadData wraps the info HTML in a width-limiting div and loads it as a string. JSHook methods
 * are called from the page off the main thread, so they post their UI work to the activity's UI
 * thread.
 */
package com.telvivo.metal.store.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.metal.store.R;

/**
 * 通过webview 加载
 */

@SuppressWarnings("all")
public class WebviewShowFragment extends BaseFragment {

    public static WebviewShowFragment newInstance(String bannerID, String info) {
        WebviewShowFragment fragment = new WebviewShowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("info", info);
        bundle.putString("bannerID", bannerID);
        // Values kept as fragment arguments survive the framework recreating the fragment, unlike
        // constructor fields.
        fragment.setArguments(bundle);
        return fragment;
    }

    public static WebviewShowFragment newInstanceForUrl(String url) {
        WebviewShowFragment fragment = new WebviewShowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String info;
    private String url;

    private String bannerID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            info = bundle.getString("info");
            url = bundle.getString("url");
            bannerID = bundle.getString("bannerID");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.store_fragment_webview_common, container, false), savedInstanceState);
    }

    private WebView webView;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initView(View view) {
        webView = view.findViewById(R.id.webView);
        // All settings are applied before any content loads at the end of this method, so the
        // first page already uses them.
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(false); //不显示缩放按钮
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setSavePassword(false);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        //应用可以有数据库、本地缓存等等
        webSettings.setAppCacheEnabled(true);
        //缓存相关的设置
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //支持开启缓存
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content modes exist only from API 21, which is why this call is guarded;
            // compatibility mode lets some non-HTTPS content load inside HTTPS pages.
            webSettings.setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //向js暴露java方法,如果多次加载的话候，需要注意变更
        webView.addJavascriptInterface(new JSHook(), "hello");
        // This client keeps every link the page follows inside this WebView rather than handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // String overload for older platforms: it reloads the clicked URL in the same view
                // and returns true to report the navigation as handled.
                view.loadUrl(url);

                return true;

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Request overload: on Lollipop and later it loads the request URL itself.
                // Otherwise it returns false and lets the WebView continue the load on its own.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.loadUrl(request.getUrl().toString());
                    return true;
                } else {
                    return false;
                }
            }
        });
        // url is null on the newInstance path, so only the URL path loads here; the HTML path
        // loads in loadData.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void loadData() {
        // TextUtils.isEmpty treats both null and "" as empty, so nothing is loaded when no "info"
        // argument was set.
        if (!TextUtils.isEmpty(info)) {
            respBannerInfo(info);
        }
    }


    /** 向js暴露的类 */
    public class JSHook {

        /** 关闭当前页面 */
        @JavascriptInterface
        public void completeFn() {
            // The page's close call is posted to the UI thread because finishing an activity from
            // the WebView's calling thread is not allowed.
            getBaseActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getBaseActivity().finish();
                }
            });

        }

        //JavascriptInterface这个注解是为了兼容 up17以上的版本的，之前的没有这个
        @JavascriptInterface
        public void showAndroid() {
            // Shows a toast and changes the toolbar title, both on the UI thread for the same
            // reason as completeFn.
            getBaseActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("showAndroid");
                    getBaseActivity().setToolBarTitle("改变标题showAndroid");
                }
            });

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /** 加载内容 */
    public void respBannerInfo(String articleInfo) {
        // The wrapper hides horizontal overflow and caps images at the view width, centred as
        // blocks; for example, a 1200px-wide image in a 360px-wide view is drawn 360px wide.
        String header = "<div style='overflow-x: hidden;width: 100%'><style>img{max-width:100%;display:block;margin:0 auto;}</style>";
        String footer = "</div>";
        String html = header + articleInfo + footer;
        // With a null base URL, relative links and image paths in the fragment have no site to
        // resolve against; the markup is loaded as UTF-8 text/html.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public void showShareDialog() {
    }

}
