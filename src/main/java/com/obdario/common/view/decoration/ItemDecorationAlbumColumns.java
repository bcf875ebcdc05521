/*
 * Splits the gap across each row's cells so that every cell loses the same width and adjacent
 * cells together leave exactly one spacing between them; every row after the first also gets the
 * spacing above it.
 */
package com.obdario.common.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Even gaps between the cells of a grid with the given number of columns (none at the outer edges). */
public class ItemDecorationAlbumColumns extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int columns;

    public ItemDecorationAlbumColumns(int spacingPx, int columns) {
        this.spacing = Math.max(0, spacingPx);
        this.columns = Math.max(1, columns);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // With spacing 30 and 3 columns: column 0 gets left 0 and right 20, column 1 gets 10 and
        // 10, and column 2 gets 20 and 0. Each cell loses 20, and each inner gap is 30.
        int column = position % columns;
        outRect.left = column * spacing / columns;
        outRect.right = spacing - (column + 1) * spacing / columns;
        if (position >= columns) {
            outRect.top = spacing;
        }
    }
}
