/*
 * Static helpers that hand an image URL and target ImageView to the matching Glides loader, one
 * method per display style.
 */
package com.telvivo.metal.store.utils;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.telvivo.base.lib.utils.Glides;

/**
 * 图片加载
 */
public class ImageDisplayUtil {

    public static final int DISPLAY_HEADER = 1;
    public static final int DISPLAY_ROUND_IMAGE = 2;
    public static final int DISPLAY_COMMON_IMAGE = 3;

    public static void displayImage(String url, ImageView imageView) {
        Glides.loadPicForLocalUrl(url, imageView);
    }

    /**
     * Makes the same call as displayImage.
     */
    public static void displayImageAbsolute(String url, ImageView imageView) {
        Glides.loadPicForLocalUrl(url, imageView);
    }

    public static void displayImageAbsoluteUrl(String url, ImageView imageView) {
    }

    /**
     * Both arguments are marked non-null; loading goes through the avatar loader instead of the
     * plain picture loader.
     */
    public static void displayAvatarFormUrl(@NonNull String url, @NonNull ImageView imageView) {
        Glides.loadAvatarForLocalUrl(url, imageView);
    }

    public static void displayImageFitWidth(String url, ImageView imageView) {
        Glides.loadIntoUseFitWidth(url, imageView);
    }

    /**
     * Uses loadPicForLocalUrl2 rather than loadPicForLocalUrl, the only difference from
     * displayImage.
     */
    public static void displayImageFitxy(String url, ImageView imageView) {
        Glides.loadPicForLocalUrl2(url, imageView);
    }


}
