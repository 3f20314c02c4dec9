/*
 * Positions every adapter item in one pass in onLayoutChildren and records the total content
 * height. Scrolling then shifts all attached children, with mScrollOffset as the only scroll
 * state. isAutoMeasureEnabled lets RecyclerView measure a wrap_content list by running this
 * layout. Scrolling never adds or removes views, so every item stays attached.
 */
package com.telvivo.metal.store.widget.flowlayout;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the children out left to right and starts a new line when the next one does not fit.
 * Scrolls vertically; with wrap_content the list takes the height of its lines.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Pixels scrolled from the top, kept between 0 and mContentHeight minus the view height.
     */
    private int mScrollOffset;
    // Height of all lines, paddings included.
    private int mContentHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every layout starts from scratch: current views go to scrap and are placed again at
        // unscrolled positions.
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int lineHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // A child that does not fit goes to the next line, unless it is the first of its line.
            if (left + width > right && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(child, left, top, left + width, top + height);
            left += width;
            lineHeight = Math.max(lineHeight, height);
        }
        // Adds the last line, which the loop never closes.
        mContentHeight = top + lineHeight + getPaddingBottom();
        // Keeps the earlier scroll position as far as the new content allows.
        mScrollOffset = Math.min(mScrollOffset, Math.max(0, mContentHeight - getHeight()));
        // Children were placed as if unscrolled, so this shift restores the kept offset.
        offsetChildrenVertical(-mScrollOffset);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Example: with content 500, view 300 and offset 150, a dy of 100 clamps to 200 and
        // consumes 50; content shorter than the view keeps the offset at 0.
        int offset = Math.max(0, Math.min(mScrollOffset + dy, mContentHeight - getHeight()));
        int consumed = offset - mScrollOffset;
        mScrollOffset = offset;
        offsetChildrenVertical(-consumed);
        // Returning less than dy tells RecyclerView that the edge was reached.
        return consumed;
    }
}
