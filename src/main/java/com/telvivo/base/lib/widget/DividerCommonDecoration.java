/*
 * Supplies paint, margins and visibility to the flexible RecyclerView divider decoration. Every
 * item gets a divider inset 15 dp on both sides, drawn 0.5 dp thick in app_color_background. Each
 * method receives a position but ignores it, so all dividers look the same.
 */
package com.telvivo.base.lib.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

import com.telvivo.base.lib.R;
import com.telvivo.base.lib.utils.ScreenUtils;
import com.telvivo.base.lib.widget.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.telvivo.base.lib.widget.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * item分割线
 */
public class DividerCommonDecoration implements FlexibleDividerDecoration.PaintProvider, FlexibleDividerDecoration.VisibilityProvider,HorizontalDividerItemDecoration.MarginProvider{

    private Context mContext;
    public DividerCommonDecoration(Context context) {
        mContext = context;
    }
    public Context getContext() {
        return mContext;
    }
    @Override
    public int dividerLeftMargin(int position, RecyclerView parent) {
        return ScreenUtils.dp2px(getContext(),15);
    }
    @Override
    public int dividerRightMargin(int position, RecyclerView parent) {
        return  ScreenUtils.dp2px(getContext(),15);
    }

    /**
     * Builds a new Paint on each call, using the default state of the color resource and a stroke
     * converted from dp by ScreenUtils.dp2px.
     */
    @Override
    public Paint dividerPaint(int position, RecyclerView parent) {
        Paint paint = new Paint();
        paint.setColor(getContext().getResources().getColorStateList(R.color.app_color_background).getDefaultColor());
        paint.setStrokeWidth(ScreenUtils.dp2px(getContext(),0.5f));//线条宽度
        return paint;
    }

    /**
     * Always false, so no position is left without a divider.
     */
    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        return false;
    }
}
