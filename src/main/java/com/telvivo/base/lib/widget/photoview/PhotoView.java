/*
 * An ImageView that behaves as a plain ImageView until enable() is called. After that, the first
 * touch copies the image matrix the scale type produced into a private matrix and switches to
 * MATRIX, so the picture doesn't jump. Pinches then scale around the fingers' focus point and
 * drags translate. Both act on the same matrix, so each gesture builds on the earlier ones.
 */
package com.telvivo.base.lib.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture can be zoomed with two fingers and moved once enable() is called.
 * The picture shows as its scale type asks until the first gesture, which starts from there.
 */
public class PhotoView extends ImageView {
    private final Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector moveDetector;

    public PhotoView(Context context) {
        super(context);
    }

    public void enable() {
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is the current finger span over the previous one: spreading from 100
                // to 150 px scales by 1.5.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        moveDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the previous position minus the current one, so they are
                // negated to make the picture follow the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scaleDetector == null) {
            return super.onTouchEvent(event);
        }
        if (getScaleType() != ScaleType.MATRIX) {
            // getImageMatrix still holds the matrix the old scale type produced, so copying it
            // keeps the picture where it is.
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
        }
        scaleDetector.onTouchEvent(event);
        moveDetector.onTouchEvent(event);
        // super still receives events so that click handling keeps working. Returning true keeps
        // the rest of the gesture coming here.
        super.onTouchEvent(event);
        return true;
    }
}
