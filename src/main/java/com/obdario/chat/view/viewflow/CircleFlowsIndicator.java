/*
 * Draws one dot per page in a row centred in the view: setCount and setCurrent store the state and
 * request a redraw, and onDraw fills the dot at the current index dark grey and every other dot
 * light grey.
 */
package com.obdario.chat.view.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The dots under a paged panel: one dot per page, the current one filled. */
public class CircleFlowsIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int current;

    public CircleFlowsIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = Math.max(0, count);
        invalidate();
    }

    public void setCurrent(int current) {
        // The index is not clamped, so a value outside 0..count-1 leaves every dot light grey.
        this.current = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With zero or one page nothing is drawn.
        if (count <= 1) return;
        // The radius is 4dp, capped at half the view height, and dot centres are 3 radii apart.
        // With density 2 and height 40, r is 8 and gap is 24, so 3 dots in a width of 100 start at
        // (100 - 48) / 2 = 26.
        float r = Math.min(getHeight() / 2f, 4 * getResources().getDisplayMetrics().density);
        float gap = r * 3;
        float start = (getWidth() - (count - 1) * gap) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(start + i * gap, getHeight() / 2f, r, paint);
        }
    }
}
