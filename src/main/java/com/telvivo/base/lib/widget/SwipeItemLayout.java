/*
 * Lays its children side by side in one row, the first as wide as the layout and the others beyond
 * its right edge. It opens by scrolling its own content sideways. A horizontal move past touch
 * slop is taken from the children and from the parent list. onTouchEvent then follows the finger,
 * clamped between 0 and the menu's width, and on release snaps fully open or shut by whichever
 * half the row is in. OnSwipeItemTouchListener, added to a RecyclerView, shuts open rows when a
 * touch starts elsewhere.
 */
package com.telvivo.base.lib.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row whose first child fills it and whose other children (the menu, e.g. a delete
 * button) wait to its right; dragging the row left shows them, dragging right hides them.
 */
public class SwipeItemLayout extends ViewGroup {
    /**
     * How far a finger must move before the move counts as a drag, taken from the system
     * configuration.
     */
    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging;

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the spec's size whatever its mode, so the layout needs a bounded width such as
        // match_parent.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first child is exactly as wide as the row. Menu children size by their own
            // layout width against the parent's spec, for example a fixed-width button.
            int childWidth = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(widthMeasureSpec, 0, child.getLayoutParams().width);
            child.measure(childWidth, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            // Height is the tallest child's, then fitted to the parent's spec by resolveSize.
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child fills the full row height whatever its own measured height. Children
            // after the first start at the row's width, so they sit off-screen until scrolled in.
            child.layout(left, 0, left + child.getMeasuredWidth(), getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    /**
     * Sums every child but the first. With a single child this gives 0, and the row can't open.
     */
    private int menuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    public boolean isOpen() {
        // Any scroll counts as open, including a partial one during a drag.
        return getScrollX() > 0;
    }

    public void close() {
        // Shuts the row at once, without animation.
        scrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // downX stays fixed to measure slop, while lastX follows each move step.
            downX = lastX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
            // Once a drag starts, the list above stops intercepting, so its vertical scroll can't
            // take the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The offset grows as the finger moves left. Example: scrollX 20, lastX 300 and
                // the finger at 280 give 40.
                int x = (int) (getScrollX() + lastX - ev.getX());
                // Example with a 160 px menu: 200 is clamped to 160 and -10 to 0.
                scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example with a 160 px menu: scrollX 90 snaps open to 160, while 70 snaps shut to
                // 0.
                scrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0, 0);
                dragging = false;
                return true;
            default:
                // Taking the down event keeps the gesture's later events coming here when no child
                // has claimed the touch.
                return true;
        }
    }

    /** Closes the open row of a list when another place of the list is touched. */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        public OnSwipeItemTouchListener(Context context) {
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Only the start of a touch is checked. Returning false never takes the gesture, so it
            // carries on to the rows as usual.
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // touched is null when the touch lands outside any row; then every open row
                // closes.
                View touched = rv.findChildViewUnder(e.getX(), e.getY());
                for (int i = 0; i < rv.getChildCount(); i++) {
                    View child = rv.getChildAt(i);
                    SwipeItemLayout item = find(child);
                    if (child != touched && item != null && item.isOpen()) {
                        item.close();
                    }
                }
            }
            return false;
        }

        /**
         * A depth-first search that returns the first SwipeItemLayout in the view's own tree, so
         * only the first one in a row is considered.
         */
        private static SwipeItemLayout find(View view) {
            if (view instanceof SwipeItemLayout) {
                return (SwipeItemLayout) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    SwipeItemLayout found = find(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
