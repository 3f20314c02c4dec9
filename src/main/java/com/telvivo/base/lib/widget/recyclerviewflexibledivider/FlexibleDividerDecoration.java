/*
 * Lets subclasses decide where a divider sits and how much room it needs, while this class decides
 * which rows get one. For each row, hasDivider checks the adapter position and asks the visibility
 * provider if there is one. getItemOffsets reserves room sized by that row's paint, and onDraw
 * draws a line through the bound of each attached row that has a divider. A PaintProvider is
 * required; the visibility provider may be null.
 */
package com.telvivo.base.lib.widget.recyclerviewflexibledivider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Dividers between list rows, each drawn with the paint its PaintProvider gives for the row's
 * position, unless its VisibilityProvider hides it. No divider follows the last row.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Both the offset pass and the draw pass ask it for a paint. If its answers differ between
     * calls, the room reserved won't match the line drawn.
     */
    protected final PaintProvider paintProvider;
    protected final VisibilityProvider visibilityProvider;

    protected FlexibleDividerDecoration(PaintProvider paintProvider, VisibilityProvider visibilityProvider) {
        this.paintProvider = paintProvider;
        this.visibilityProvider = visibilityProvider;
    }

    /** Where the divider after this child is drawn. */
    protected abstract Rect getDividerBound(int position, RecyclerView parent, View child, Paint paint);

    /** Room for the divider after this child. */
    protected abstract void setItemOffsets(Rect outRect, Paint paint);

    private boolean hasDivider(int position, RecyclerView parent) {
        // RecyclerView gives -1 for a row that has no adapter position, and such a row gets no
        // divider. The count - 1 bound leaves out the last row: with 5 items, positions 0 to 3 get
        // one.
        return position >= 0 && position < parent.getAdapter().getItemCount() - 1
                && (visibilityProvider == null || !visibilityProvider.shouldHideDivider(position, parent));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Only children attached to the list are visited, so dividers are drawn for the rows
            // laid out at the time.
            if (hasDivider(position, parent)) {
                Paint paint = paintProvider.dividerPaint(position, parent);
                Rect bound = getDividerBound(position, parent, child, paint);
                // The line runs between the bound's corners, and its thickness comes from the
                // paint's stroke width.
                c.drawLine(bound.left, bound.top, bound.right, bound.bottom, paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (hasDivider(position, parent)) {
            // A row without a divider leaves outRect as passed in, so it gets no extra room.
            setItemOffsets(outRect, paintProvider.dividerPaint(position, parent));
        }
    }

    public interface PaintProvider {
        Paint dividerPaint(int position, RecyclerView parent);
    }

    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }
}
