/*
 * Shows the release notes and queues the package download, using the intent extras "title", "url"
 * and "updateInfo" that BaseDispatchAct.beginAppUpdateActivity sets. BaseActivity builds the
 * toolbar frame. getFragment returns null, so this screen inflates its own layout into the content
 * area.
 */
package com.telvivo.base.lib.base;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.telvivo.base.lib.R;

/**
 * Shows what the new version brings and downloads its package through the system's
 * DownloadManager, which offers it for installing when done.
 */
public class AppUpdateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate, which sets the base layout that holds libbase_content;
        // passing that view as root attaches the inflated views to it.
        getLayoutInflater().inflate(R.layout.libbase_activity_app_update, findViewById(R.id.libbase_content));
        ((TextView) findViewById(R.id.tv_update_info)).setText(getIntent().getStringExtra("updateInfo"));
        final TextView download = findViewById(R.id.tv_download);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(getIntent().getStringExtra("url"));
                // The saved file takes the url's last path segment as its name, so a url ending in
                // /files/shop.apk is saved as shop.apk in the public Downloads folder.
                DownloadManager.Request request = new DownloadManager.Request(uri)
                        .setTitle(getIntent().getStringExtra("title"))
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
                ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                // Disabling the view stops a second tap from queueing the same download again.
                download.setEnabled(false);
                download.setText("正在下载，完成后请在通知栏安装");
            }
        });
    }

    @Override
    protected Fragment getFragment() {
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        // BaseActivity.onCreate calls this after the toolbar has become the action bar, so the
        // back arrow can be set here.
        setBackNavigationIcon();
        return getIntent().getStringExtra("title");
    }
}
