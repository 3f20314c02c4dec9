/*
 * Shows a list of image URLs as a swipeable, zoomable full-screen pager and can save the image on
 * screen to app-specific external storage. Callers start it with beginActivity, which puts a start
 * index and the URL list into the Intent. onCreate reads them back in getIntentData before
 * initView builds the pager, so initView depends on imgs already being set. The position field
 * starts at the launch index and the page-change listener keeps it current, so the save button
 * fetches the image the user is looking at. Tapping an image, the pager or the root view closes
 * the activity with a quick fade-out.
 */
package com.telvivo.metal.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.widget.photoview.PhotoView;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.utils.FileDownloadUtil;
import com.telvivo.metal.store.utils.ImageDisplayUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class PhotoViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Image URLs in page order. getIntentData replaces the initial empty list with the Intent's
     * "imgs" extra, which is null if that extra is absent.
     */
    private ArrayList<String> imgs = new ArrayList<String>();
    /**
     * One slot per page, filled in instantiateItem and read in destroyItem, so the adapter removes
     * the same view it added for that index.
     */
    private ImageView[] mImageViews;
    /**
     * Index of the page on screen. It is seeded from the Intent and updated by onPageSelected, so
     * the save button acts on the visible image.
     */
    private int position;
    private TextView tv_save;

    /**
     * Wraps one URL in a one-element list at index 0, so the viewer opens on that image and the
     * counter shows 1 and /1.
     */
    public static void beginActivity(Context context, String imgUrl) {
        ArrayList<String> imgs = new ArrayList<>();
        imgs.add(imgUrl);
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra("position", 0);
        intent.putStringArrayListExtra("imgs", imgs);
        context.startActivity(intent);
    }

    /**
     * The "position" and "imgs" keys must match the ones getIntentData reads.
     */
    public static void beginActivity(Context context, int position, ArrayList<String> imgs) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("imgs", imgs);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity_photoview);
        // Must run before initView, which sizes the view array, the counter and the adapter from
        // imgs.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        position = bundle.getInt("position");
        imgs = bundle.getStringArrayList("imgs");
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        tv_save = findViewById(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These guards make a tap do nothing when no list arrived or the tracked index is
                // past the end, rather than throwing from imgs.get.
                if(imgs == null){
                    return;
                }
                if(position >= imgs.size()){
                    return;
                }
                String path = imgs.get(position);
                    downloadPic(path);
            }
        });
        //为每张图片预留一个ImageView
        if (null == mImageViews || mImageViews.length != 0) {
            mImageViews = new ImageView[imgs.size()];
        }

        ViewPager pager = findViewById(R.id.id_viewpager);
        final TextView curr_position = findViewById(R.id.curr_position);
        final TextView total = findViewById(R.id.total);

        // The counter is one-based: launching at position 2 with five images shows 3 and /5.
        curr_position.setText("" + (position+1));
        total.setText("/" + imgs.size());

        PagerAdapter mAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return imgs.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the PhotoView itself, because instantiateItem returns
                // the view it added.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                PhotoView image = new PhotoView(PhotoViewActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);

                //这个设置能够开启photoview缩放和移动
                image.enable();
                ImageDisplayUtil.displayImageFitxy(imgs.get(position), image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoViewActivity.this.finish();
                    }
                });

                container.addView(image);
                // Storing the view by index lets destroyItem find it again when the pager discards
                // this page.
                mImageViews[position] = image;
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(mImageViews[position]);
            }
        };

        pager.setAdapter(mAdapter);
        // Called after setAdapter so the pager already has pages when it jumps to the launch
        // index.
        pager.setCurrentItem(position);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                curr_position.setText("" + (position+1));
                // Qualified because the parameter shadows the field; this keeps the save button
                // pointed at the newly shown page.
                PhotoViewActivity.this.position = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        pager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoViewActivity.this.finish();
            }
        });

        findViewById(R.id.main).setOnClickListener(this);
    }

    @Override
    protected Fragment getFragment() {
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    public void finish() {
        super.finish();
        // Every call to finish goes through this override, including the tap-to-close handlers.
        // Each one gets no enter animation and a quick fade-out.
        overridePendingTransition(0, R.anim.libbase_fade_out_quick);
    }

    @Override
    public void onClick(View v) {
        this.finish();
        switch (v.getId()) {
            case R.id.main:
                this.finish();
                break;
            default:
                break;
        }
    }

    private void showPictureMenu() {
        downloadPic(imgs.get(position));
    }

    /**
     * Shows progress, then on a worker thread asks Glide for the original-size file of imgUrl. It
     * copies that file to a new .jpg in the picSave app-specific external files directory. The
     * saved path, or a failure message, is reported back on the UI thread, where dismissProgress
     * and showToast run.
     */
    public void downloadPic(final String imgUrl) {
        showProgress();
        // Glide's FutureTarget.get() must not run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FutureTarget<File> futureTarget = Glide.with(PhotoViewActivity.this).load(imgUrl).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    File file = futureTarget.get();
                    // Naming the file by System.currentTimeMillis keeps repeated saves of the same
                    // image from overwriting each other, unless two saves land in the same
                    // millisecond.
                    final File  targetf = new File(PhotoViewActivity.this.getExternalFilesDir("picSave") + File.separator +System.currentTimeMillis()+".jpg");
                    copy(file, targetf);
                    PhotoViewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            showToast("已保存："+targetf.getAbsolutePath());
                        }
                    });
                } catch (ExecutionException | InterruptedException | IOException e) {
                    e.printStackTrace();
                    PhotoViewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            showToast("保存失败");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Only writes when external storage is mounted. It writes buffer as fileName into the
     * FileDownloadUtil download directory, creating that directory first if needed. An exception
     * from the write reaches the caller before the toast and dismissProgress run.
     */
    public void savaFileToSD(String fileName, byte[] buffer) throws Exception {
        // 如果手机已插入sd卡
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String path = FileDownloadUtil.getDownloadPath(this);
            File destDir = new File(path);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }

            String filename = path + "/" + fileName;
            try (FileOutputStream output = new FileOutputStream(filename)) {
                output.write(buffer);
            }
            showToast("图片已成功保存到" + path);
        } else {
            showToast("SD卡不存在或者不可读写");
        }
        dismissProgress();
    }

    /**
     * 复制单个文件
     *
     * @param oldFile
     *            原文件
     * @param newFile
     *            目标文件
     */
    public static void copy(File oldFile, File newFile) throws IOException {
        // Copies in 1024-byte chunks until read returns -1 at end of stream.
        OutputStream outStream = null;
        InputStream inStream = null;
        try {
            inStream = new FileInputStream(oldFile);
            outStream = new FileOutputStream(newFile);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inStream.read(buffer)) > 0) {
                outStream.write(buffer, 0, length);
            }
        } finally {
            // Both streams are closed here. An IOException from closing is printed and not
            // rethrown, so only errors from opening, reading or writing reach the caller.
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
