/*
 * Places each divider just under its row and reserves room under the row equal to the paint's
 * stroke width, rounded up. Instances come from Builder, which collects the paint, visibility and
 * margin providers. The paint provider is needed because the base class asks it for every divider;
 * the other two may stay null.
 */
package com.telvivo.base.lib.widget.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal lines below the rows of a vertical list, inset by the MarginProvider's margins.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {
    private final MarginProvider marginProvider;

    private HorizontalDividerItemDecoration(Builder builder) {
        super(builder.paintProvider, builder.visibilityProvider);
        this.marginProvider = builder.marginProvider;
    }

    @Override
    protected Rect getDividerBound(int position, RecyclerView parent, View child, Paint paint) {
        int left = parent.getPaddingLeft() + child.getLeft();
        int right = child.getRight();
        if (marginProvider != null) {
            // Margins in pixels trim the line's ends. Example: a child from 0 to 720 with no
            // padding and margins of 16 and 16 gives a line from 16 to 704.
            left += marginProvider.dividerLeftMargin(position, parent);
            right -= marginProvider.dividerRightMargin(position, parent);
        }
        // The stroke's middle sits half its width below the row, so the whole stroke fits in the
        // room reserved below. A stroke of 2 centres at bottom + 1 and covers bottom to bottom +
        // 2.
        int y = child.getBottom() + (int) (paint.getStrokeWidth() / 2);
        return new Rect(left, y, right, y);
    }

    @Override
    protected void setItemOffsets(Rect outRect, Paint paint) {
        // Rounding up gives a fractional stroke such as 1.5 a full 2 px of room.
        outRect.set(0, 0, 0, (int) Math.ceil(paint.getStrokeWidth()));
    }

    /**
     * Per-position left and right insets, in pixels, taken off the divider's ends.
     */
    public interface MarginProvider {
        int dividerLeftMargin(int position, RecyclerView parent);

        int dividerRightMargin(int position, RecyclerView parent);
    }

    public static class Builder {
        private PaintProvider paintProvider;
        private VisibilityProvider visibilityProvider;
        private MarginProvider marginProvider;

        public Builder(Context context) {
        }

        public Builder paintProvider(PaintProvider provider) {
            this.paintProvider = provider;
            return this;
        }

        public Builder visibilityProvider(VisibilityProvider provider) {
            this.visibilityProvider = provider;
            return this;
        }

        public Builder marginProvider(MarginProvider provider) {
            this.marginProvider = provider;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
