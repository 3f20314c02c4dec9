package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.model.TResult;

/**
 * Stand-in for the TakePhoto SDK (com.jph.takephoto): picks images from the gallery or the camera
 * and hands them back as local files.
 */
public interface TakePhoto {

    /** Picks one image from the gallery. */
    void onPickFromGallery();

    /** Picks up to {@code limit} images from the gallery. */
    void onPickMultiple(int limit);

    /** Takes a photo with the camera app, which writes it to {@code outPutUri}. */
    void onPickFromCapture(Uri outPutUri);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** Receives the outcome of a pick. */
    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
