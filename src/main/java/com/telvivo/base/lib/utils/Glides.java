/*
 * Loads images into ImageViews through Glide, with one static helper for each mix of placeholder,
 * crop, caching and sizing. The remote helpers first pass their path through filterImageUrl, which
 * turns a relative path into a full URL on F.BASE_IMAGE_URL and strips a trailing "width*height"
 * segment. The Local and resource helpers load their argument unchanged. Two helpers size the view
 * to the image: loadFormUrl2 sets the height itself from the decoded bitmap, and
 * loadIntoUseFitWidth does it in a request listener before Glide shows the drawable. Every request
 * is tied to the view's Context.
 */
package com.telvivo.base.lib.utils;

import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

public class Glides {

    /**
     * Decodes a drawable resource as a static bitmap with no transition, and writes nothing to the
     * disk cache.
     */
    public static void loadFromResource(@DrawableRes int resId, @NonNull ImageView view) {
        Glide.with(view.getContext())
                .load(resId)
                .asBitmap().dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(view);
    }

    /**
     * Same as the resource overload but for a path or URL string, still with no disk caching.
     */
    public static void loadFromResource(String imagePath, @NonNull ImageView view) {
        Glide.with(view.getContext())
                .load(imagePath)
                .asBitmap().dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(view);
    }

    /**
     * asGif keeps Glide's GIF decoder; dontAnimate only removes the transition when the load
     * completes.
     */
    public static void loadGifFromResource(@DrawableRes int resId, @NonNull ImageView view) {
        Glide.with(view.getContext())
                .load(resId)
                .asGif().dontAnimate()
                .into(view);
    }

    /**
     * Avatar loader: filterImageUrl normalises the URL, the head placeholder shows until the
     * bitmap arrives, and DiskCacheStrategy.ALL keeps both the source and the resized result on
     * disk.
     */
    public static void loadAvatarFormUrl(@NonNull String imageUrl, @NonNull ImageView view) {
        String imageUrlResult = filterImageUrl(imageUrl).url;
        Glide.with(view.getContext()).load(imageUrlResult).asBitmap().placeholder(R.drawable.libbase_empty_head_3x).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(view);
    }

    /**
     * Like loadAvatarFormUrl but loads imageUrl as given, so it takes local file paths or URLs
     * that are already complete.
     */
    public static void loadAvatarForLocalUrl(@NonNull String imageUrl, @NonNull ImageView view) {
        Glide.with(view.getContext()).load(imageUrl).asBitmap().placeholder(R.drawable.libbase_empty_head_3x).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(view);
    }

    /**
     * Local picture with centerCrop, so the image fills the view and the overflow is cut off.
     */
    public static void loadPicForLocalUrl(@NonNull String imageUrl, @NonNull ImageView view) {
        Glide.with(view.getContext()).load(imageUrl).asBitmap().centerCrop().placeholder(R.drawable.libbase_empty_pic).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(view);
    }

    /**
     * Remote form of loadPicForLocalUrl: normalised URL, 42x placeholder, centre-cropped.
     */
    public static void loadFormUrl(@NonNull String imageUrl, @NonNull ImageView view) {
        String imageUrlResult = filterImageUrl(imageUrl).url;
        Glide.with(view.getContext()).load(imageUrlResult).asBitmap().placeholder(R.drawable.libbase_pic_42x).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().into(view);
    }
    /**
     * Same as loadPicForLocalUrl without centerCrop, so the view's own scale type decides how the
     * bitmap fits.
     */
    public static void loadPicForLocalUrl2(@NonNull String imageUrl, @NonNull ImageView view) {
        Glide.with(view.getContext()).load(imageUrl).asBitmap().placeholder(R.drawable.libbase_empty_pic).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(view);
    }
    /**
     * Loads into a SimpleTarget instead of the view, so onResourceReady below sets both the bitmap
     * and the view height.
     */
    public static void loadFormUrl2(@NonNull String imageUrl, @NonNull ImageView imageView) {
        String imageUrlResult = filterImageUrl(imageUrl).url;
        Glide.with(imageView.getContext()).load(imageUrlResult).asBitmap().placeholder(R.drawable.libbase_pic_42x).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Keeps the bitmap's aspect ratio at the view's current width. For example, a
                // 400×200 bitmap in a 300 px wide view gives 200/400×300 = 150 px. Before layout
                // getWidth() is 0, so the height becomes 0.
                int imageViewHeight = (int) ((float) height / width * imageView.getWidth());
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.height = imageViewHeight;
                imageView.setLayoutParams(layoutParams);
                imageView.setImageBitmap(bitmap);
            }
        });
    }
    /**
     * Loads as a drawable (no asBitmap) and runs GlideRoundTransform on it; under ALL the
     * transformed result is also cached on disk.
     */
    public static void loadRoundCornerFormUrl(@NonNull String imageUrl, @NonNull ImageView imageView) {
        String imageUrlResult = filterImageUrl(imageUrl).url;

        Glide.with(imageView.getContext()).load(imageUrlResult).placeholder(R.drawable.libbase_pic_42x).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().transform(new GlideRoundTransform(imageView.getContext(), 10)).into(imageView);
    }

    /**
     * Icon loader with no placeholder or error drawable.
     */
    public static void loadIconFormUrl(@NonNull String imageUrl, @NonNull ImageView view) {
        String imageUrlResult = filterImageUrl(imageUrl).url;
        Glide.with(view.getContext()).load(imageUrlResult).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(view);
    }

    /**
     * Null or empty input gives an ImageBean whose url is "". Any other input not starting with
     * "http" (a test that also covers "https") has one leading slash dropped and F.BASE_IMAGE_URL
     * prepended, so "/img/a.png" becomes F.BASE_IMAGE_URL + "img/a.png".
     */
    public static ImageBean filterImageUrl(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            if (!imageUrl.startsWith("http") && !imageUrl.startsWith("https")) {
                String s = imageUrl;
                if (imageUrl.startsWith("/")) {
                    s = imageUrl.substring(1, imageUrl.length());
                }
                imageUrl = F.BASE_IMAGE_URL + s;
            }
        }else{
            imageUrl="";
        }
        if(TextUtils.isEmpty(imageUrl)){
            return new ImageBean(imageUrl);
        }
       // If the last "/" segment holds a "*", it is read as width*height. A URL ending in
       // /a.jpg/200*100 yields w=200, h=100 and the same URL without "/200*100".
       String[] segments= imageUrl.split("/");
        if(segments.length>0){
            String lastSegment=segments[segments.length-1];
           if(lastSegment.contains("*")){
               String[] widthAndHeight=lastSegment.split("\\*");
               int w=DateUtil.parseInt(widthAndHeight[0]);
               int h=DateUtil.parseInt(widthAndHeight[1]);
               // String.replace removes every occurrence of "/" + lastSegment, not only the last
               // one.
               String urlResult=imageUrl.replace("/"+lastSegment,"");
               return  new ImageBean(urlResult,w,h);
           }
           else{
               return new ImageBean(imageUrl);
           }
        }
        // Reached only when split yields no segments, which happens when the string consists only
        // of slashes.
        return new ImageBean(imageUrl);

    }
    /**
     * Result of filterImageUrl; width and height stay 0 unless the URL ended in a width*height
     * segment.
     */
    public static class ImageBean{
        public ImageBean(String url){
            this.url=url;
        }
        public ImageBean(String url,int width,int height){
            this.url=url;
            this.width=width;
            this.height=height;
        }
        String url;
        int width;
        int height;
    }
    /**
     * Fits the image to the view's width and sets the view's height to keep the image's ratio.
     * SOURCE keeps only the original download on disk, and the listener receives the drawable form
     * because asBitmap is not called.
     */
    public static void loadIntoUseFitWidth(String imageUrl, @NonNull  final ImageView imageView) {

        Glide.with(imageView.getContext())
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide show the error drawable set below.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (null == imageView) {
                            // 返回false会让GlideDrawableImageViewTarget将资源设进去
                            return false;
                        }

                        // FIT_XY stretches the drawable into the padded box computed below, which
                        // already has the image's ratio, so nothing is cropped.
                        if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY){
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        ViewGroup.LayoutParams vp = imageView.getLayoutParams();

                        // 按比例计算是实际imageview宽度
                        float sWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                        // For example, a 320 px view with 10 px left and right padding gives
                        // sWidth 300. A 600-wide drawable then gives sScale 0.5, so a 400-high
                        // drawable needs 200 px plus the top and bottom padding.
                        float sScale = sWidth / (float) resource.getIntrinsicWidth();

                        // 根据比例算出应有高度
                        vp.height = Math.round(resource.getIntrinsicHeight() * sScale) + imageView.getPaddingTop() + imageView.getPaddingBottom();

                        imageView.setLayoutParams(vp);

                        // return false, Glide将会用resource设置这个ImageView的内容，即使onException得到一个非null的model
                        // return true, 说明你对Target进行了手动设置，Glide将什么都不做
                        return false;
                    }
                })

                .placeholder(R.drawable.libbase_empty_pic)
                .error(R.drawable.libbase_empty_pic)
                .into(imageView);
    }
}
