/*
 * Draws one-pixel grid lines in a fixed color between items of a two-column RecyclerView.
 * getItemOffsets reserves the pixel: above every item past the first row, and to the right of even
 * adapter positions. onDraw draws a horizontal line under each attached child and a vertical line
 * to its right. The lines are shortened by 15dp at the outer side and 10dp at the first and last
 * rows.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.DensityUtils;

public class FitDegreeRecyclerItemDecoration extends RecyclerView.ItemDecoration {
    private int dividerSize = 1;
    private Paint paint = new Paint();
    private int horizontalInset = 0;
    private int verticalInset = 0;

    public FitDegreeRecyclerItemDecoration(Context context) {
        paint.setColor(Color.parseColor("#fff798be"));
        horizontalInset = DensityUtils.dp2px(context, 15);
        verticalInset = DensityUtils.dp2px(context, 10);
    }

    /**
     * Even and odd are by index among the attached children, not by adapter position. Even
     * children are inset on the left, odd ones on the right.
     */
    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            // Extends past the right edge by the divider so the line also covers the vertical gap.
            int right = child.getRight() + params.rightMargin + dividerSize;
            if (i % 2 == 0) {
                left = left + horizontalInset;
            } else {
                right = right - horizontalInset;
            }
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerSize;
            canvas.drawRect(new Rect(left, top, right, bottom), paint);
        }
    }

    public void drawVertical(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // The first two and last two items of the adapter are shortened at the top and bottom.
            int position = parent.getChildAdapterPosition(child);
            if (position < 2) {
                top += verticalInset;
            }
            // With 10 items, positions 8 and 9 (greater than 7) are shortened at the bottom.
            if (position > parent.getAdapter().getItemCount() - 3) {
                bottom -= verticalInset;
            }
            // Every child, in either column, gets a line at its right edge plus margin.
            int left = child.getRight() + params.rightMargin;
            int right = left + dividerSize;
            canvas.drawRect(new Rect(left, top, right, bottom), paint);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Positions 0 and 1 form the first row and get no top gap.
        if (parent.getChildAdapterPosition(view) > 1) {
            outRect.top = dividerSize;
        }
        if (parent.getChildAdapterPosition(view) % 2 == 0) {
            outRect.right = dividerSize;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Lines are drawn in onDraw, so they are painted beneath the item views.
        super.onDraw(c, parent, state);
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }
}
