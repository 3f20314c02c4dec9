package com.telvivo.metal.store.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Banner of the goods detail head; the same paging banner as SliderViewBanner.
 */
public class SliderViewBanner2 extends SliderViewBanner {

    public SliderViewBanner2(Context context) {
        super(context);
    }

    public SliderViewBanner2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
