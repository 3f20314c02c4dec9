/*
 * Shows either the user agreement or the privacy agreement in a WebView, loaded from HTML files
 * bundled in the app assets. onCreate reads the "key_type" intent extra, initView configures the
 * WebView, and loadData sets the toolbar title and loads the matching asset. loadData relies on
 * webView having been assigned in initView.
 */
package com.telvivo.metal.store.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ProtocolFragment extends BaseFragment {
    private TextView tv_info;
    private String tvProtocol = "";
    private WebView webView;
    private int mType;

    public static ProtocolFragment newInstance() {
        return new ProtocolFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 1, so a missing extra shows the user agreement; any value other than 1 shows
        // the privacy agreement.
        mType = getBaseActivity().getIntent().getIntExtra("key_type", 1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_fragment_protocol, container, false);
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        webView = Views.find(view, R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    @Override
    public void loadData() {
        if (mType == 1) {
            getBaseActivity().setToolBarTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agree.html");
        } else {
            getBaseActivity().setToolBarTitle("隐私协议");
            webView.loadUrl("file:///android_asset/secret_agree.html");
        }
    }


    /**
     * Reads the whole stream into memory in 2048-byte chunks until read returns -1, then decodes
     * it with the given charset. For example, 5000 bytes arrive as 2048, 2048 and 904. The stream
     * is not closed here.
     */
    private String inputStreamToString(InputStream inputStream, String charsetName)
            throws Exception {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        while (true) {
            int count = inputStream.read(buffer, 0, 2048);
            if (count == -1) {
                break;
            }
            outputStream.write(buffer, 0, count);
        }
        return new String(outputStream.toByteArray(), charsetName);
    }


}
