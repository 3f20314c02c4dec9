/*
 * Gives each grid cell offsets on all four sides, worked out from its column and row alone.
 * Horizontal offsets are split so that every cell loses nearly the same total width, which keeps
 * the columns nearly equal in width. Integer division rounds the split: with 3 spans and spacing
 * 10 without edges, the lefts are 0, 3 and 6 and the rights are 7, 4 and 0. Every inner gap still
 * adds up to 10.
 */
package com.telvivo.base.lib.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal gaps between the cells of a grid of spanCount columns; includeEdge true puts spacing on
 * both outer edges as well.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Used as a divisor and as the modulus, so it must be at least 1.
     */
    private int spanCount;
    /**
     * Offsets are in pixels, so spacing is too.
     */
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Columns are counted by adapter position modulo spanCount, so every row is assumed
        // full and left to right: with 5 spans, position 7 sits in column 2.
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        if (includeEdge) {
            // With edges both outer sides also get a full spacing. Example with spanCount 2
            // and spacing 16: column 0 gets 16/8 and column 1 gets 8/16, so gaps are 16
            // everywhere.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            // Every row gets a spacing below it, and the first row also gets one above. Vertical
            // gaps and both vertical edges therefore match the horizontal ones.
            outRect.bottom = spacing; // item bottom
        } else {
            // Without edges each item gives part of one gap to its left and the rest to its
            // right, so neighbours add up to one full spacing. Example with spanCount 5 and
            // spacing 10: left/right per column are 0/8, 2/6, 4/4, 6/2, 8/0, so each inner gap
            // is 10 and both outer edges are 0.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            // The first row gets no top offset, so the grid starts flush with its container;
            // each later row is pushed down by one spacing.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
