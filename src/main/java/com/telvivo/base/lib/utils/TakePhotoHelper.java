/*
 * Starts a picture pick through a TakePhoto instance. A camera pick writes to a new jpg, named by
 * timestamp, under the photos folder of the app cache. That file reaches the camera app as a
 * content Uri from FileProvider under LibbaseFileProvider's authority. Album picks need no file,
 * and F.appContext must be set first.
 */
package com.telvivo.base.lib.utils;

import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.jph.takephoto.app.TakePhoto;
import com.telvivo.base.lib.F;
import com.telvivo.base.lib.provider.LibbaseFileProvider;

import java.io.File;

/**
 * Starts a pick: from the camera, into a new file of the app's cache shared through
 * LibbaseFileProvider, or from the album.
 */
public class TakePhotoHelper {

    /** The avatar: one picture. */
    public void takePhotoClick_head(TakePhoto takePhoto, boolean fromCamera) {
        takePhotoClick_common(takePhoto, fromCamera);
    }

    /** One picture. */
    public void takePhotoClick_common(TakePhoto takePhoto, boolean fromCamera) {
        if (!fromCamera) {
            takePhoto.onPickFromGallery();
            return;
        }
        // Millisecond names keep separate captures apart. FileUtils.clearCache empties this folder
        // along with the rest of the cache.
        File file = new File(F.appContext.getCacheDir(), "photos/" + System.currentTimeMillis() + ".jpg");
        // The photos folder may not exist yet; mkdirs creates it and does nothing when it is
        // already there.
        file.getParentFile().mkdirs();
        // getUriForFile throws IllegalArgumentException if the provider's configured paths don't
        // cover this cache folder.
        Uri uri = FileProvider.getUriForFile(F.appContext, LibbaseFileProvider.getAuthority(F.appContext), file);
        takePhoto.onPickFromCapture(uri);
    }

    /** Up to maxCount pictures from the album. */
    public void takePhotoClick_multi(TakePhoto takePhoto, int maxCount) {
        takePhoto.onPickMultiple(maxCount);
    }
}
