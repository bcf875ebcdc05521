/*
 * Gives each cell offsets from its adapter position alone, with column = position mod spanCount.
 * Each horizontal gap is split between the right of one cell and the left of the next, so every
 * column loses the same width. The first row gets a top gap and the last row a bottom gap only
 * with includeVerticalEdge.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid of spanCount columns: horizontalSpacing between columns,
 * verticalSpacing between rows. With includeEdge the outer left/right edges get the gap too; with
 * includeVerticalEdge the first row gets it above and the last row below.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final boolean includeEdge;
    private final boolean includeVerticalEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this(spanCount, spacing, spacing, includeEdge, includeEdge);
    }

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, boolean includeVerticalEdge) {
        this(spanCount, spacing, spacing, includeEdge, includeVerticalEdge);
    }

    public GridSpacingItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing,
                                     boolean includeEdge, boolean includeVerticalEdge) {
        // A span count below 1 becomes 1, so the modulo and divisions below never divide by zero.
        this.spanCount = Math.max(1, spanCount);
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
        this.includeVerticalEdge = includeVerticalEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            // With spacing 30 and 3 columns, the lefts are 30, 20, 10 and the rights are 10, 20,
            // 30. Every cell loses 40, and each edge and each gap is 30.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
        } else {
            // In the same case without the edge, the lefts are 0, 10, 20 and the rights are 20,
            // 10, 0. Inner gaps stay 30 and the outer edges get none.
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
        }
        if (position >= spanCount) {
            outRect.top = verticalSpacing;
        } else {
            outRect.top = includeVerticalEdge ? verticalSpacing : 0;
        }
        int count = state != null ? state.getItemCount() : 0;
        // A cell is in the last row when its row index equals the final item's. With 7 items in 3
        // columns only position 6 qualifies; with no state the count is 0 and no row counts as
        // last.
        boolean lastRow = count > 0 && position / spanCount == (count - 1) / spanCount;
        outRect.bottom = includeVerticalEdge && lastRow ? verticalSpacing : 0;
    }
}
