/*
 * Decodes a local picture file into a smaller bitmap by sampling.
 */
package com.telvivo.base.lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmaps of local pictures.
 */
public class ImageUtils {

    /** The picture at localPath decoded at 1/n of its size per side, for a thumbnail. */
    public static Bitmap generateThumbnail(String localPath, int n) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // An n below 1 is raised to 1, the full size. decodeFile gives null when the file can't be
        // decoded.
        options.inSampleSize = Math.max(1, n);
        return BitmapFactory.decodeFile(localPath, options);
    }
}
