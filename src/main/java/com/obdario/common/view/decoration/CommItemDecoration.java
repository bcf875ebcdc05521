package com.obdario.common.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space (and an optional coloured line) between the items of a list. {@link #create} puts the gap between items
 * along the list's own direction (between columns of a horizontal list, between rows of a vertical one, and
 * both ways in a grid); {@link #createVertical} draws a divider of the given height between the rows of a
 * vertical list. A colour of 0 leaves the gap empty.
 */
public class CommItemDecoration extends RecyclerView.ItemDecoration {

    private static final int MODE_AUTO = 0;
    private static final int MODE_VERTICAL = 1;

    private final int color;
    private final int size;
    private final int mode;
    private final Paint paint = new Paint();

    private CommItemDecoration(int color, int size, int mode) {
        this.color = color;
        this.size = Math.max(0, size);
        this.mode = mode;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /** A gap of spacing pixels between items, in the colour (0 for none). */
    public static CommItemDecoration create(Context context, int color, int spacing) {
        return new CommItemDecoration(color, spacing, MODE_AUTO);
    }

    /** A divider of height pixels in the colour between the rows of a vertical list. */
    public static CommItemDecoration createVertical(Context context, int color, int height) {
        return new CommItemDecoration(color, height, MODE_VERTICAL);
    }

    private boolean horizontal(RecyclerView parent) {
        if (mode == MODE_VERTICAL) {
            return false;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof LinearLayoutManager && !(lm instanceof GridLayoutManager)
                && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (mode == MODE_AUTO && lm instanceof GridLayoutManager) {
            int span = Math.max(1, ((GridLayoutManager) lm).getSpanCount());
            int column = position % span;
            outRect.left = column * size / span;
            outRect.right = size - (column + 1) * size / span;
            if (position >= span) {
                outRect.top = size;
            }
            return;
        }
        if (position == 0) {
            return;
        }
        if (horizontal(parent)) {
            outRect.left = size;
        } else {
            outRect.top = size;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (color == 0 || size == 0) {
            return;
        }
        boolean horizontal = horizontal(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) <= 0) {
                continue;
            }
            if (horizontal) {
                c.drawRect(child.getLeft() - size, child.getTop(), child.getLeft(), child.getBottom(), paint);
            } else {
                c.drawRect(child.getLeft(), child.getTop() - size, child.getRight(), child.getTop(), paint);
            }
        }
    }
}
