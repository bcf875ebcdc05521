/*
 * Draws one dark band across the full width of the view. setOutTop and setOutHeight store the
 * band's top and height in pixels and ask for a redraw.
 */
package com.obdario.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The PK background: a band of the given height drawn from the given top, behind the two anchors' videos. */
public class PKBgNewView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int outTop;
    private int outHeight;

    public PKBgNewView(Context context) {
        this(context, null);
    }

    public PKBgNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#1A1A2E"));
    }

    public void setOutTop(int outTop) {
        this.outTop = outTop;
        invalidate();
    }

    public int getOutTop() {
        return outTop;
    }

    public void setOutHeight(int outHeight) {
        this.outHeight = outHeight;
        invalidate();
    }

    public int getOutHeight() {
        return outHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A height of 0 or less draws nothing, so the view stays clear until a height is set.
        if (outHeight > 0) {
            // A top of 100 and a height of 300 fill rows 100 to 400 from edge to edge; any part
            // below the view is clipped.
            canvas.drawRect(0, outTop, getWidth(), outTop + outHeight, paint);
        }
    }
}
