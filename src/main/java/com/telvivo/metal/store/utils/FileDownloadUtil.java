/*
 * Works out and creates a biuCache folder inside the public Downloads directory, caching the path
 * in a static field, and copies text to the system clipboard with a long toast.
 */
package com.telvivo.metal.store.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

public class FileDownloadUtil {

	private static String mDownLoadPath;

	/**
	 * 获取下载缓存目录
	 */
	public static String getDownloadPath(Activity activity) {
		// After the first success the cached path is returned, but the folder is still recreated
		// in case it was deleted.
		if (mDownLoadPath != null) {
			createFileDir(mDownLoadPath);
			return mDownLoadPath;
		}
		String path = "";
		// Proceeds when storage is mounted or built in; otherwise returns an empty string without
		// caching, so a later call checks again.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
			try {
				if (TextUtils.isEmpty(path)) {
					path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else
			return "";
		mDownLoadPath = path + File.separator + "biuCache";

		createFileDir(mDownLoadPath);
		return mDownLoadPath;
	}

	public static void createFileDir(String downLoadPath) {
		try {
			File f = new File(downLoadPath);
			if (!f.exists()) {
				f.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void copyClipboard(Context context, String txt) {
		ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboardManager.setText(txt);
		Toast.makeText(context, "文本已复制", Toast.LENGTH_LONG).show();
	}
}
