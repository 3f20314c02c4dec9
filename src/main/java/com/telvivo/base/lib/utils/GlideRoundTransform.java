/*
 * A Glide bitmap transformation that copies the picture into a new ARGB_8888 bitmap of the
 * source's size. It paints through a shader inside a rounded rectangle, so the corners outside the
 * radius stay transparent. The radius is turned into pixels once at construction. getId includes
 * the radius so that results of different radii are cached apart.
 */
package com.telvivo.base.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that rounds a picture's corners by a radius in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private final float radius;

    public GlideRoundTransform(Context context, int dp) {
        super(context);
        // Example: 8 dp on a screen of density 2 gives a 16 px radius.
        this.radius = context.getResources().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The rectangle matches the bitmap exactly, so the shader maps pixel to pixel and CLAMP
        // never has to repeat edge pixels.
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, result.getWidth(), result.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Glide uses this id in its cache key. The radius is rounded to whole pixels, so 15.6 and
        // 16.4 share the id ending in "16".
        return getClass().getName() + Math.round(radius);
    }
}
