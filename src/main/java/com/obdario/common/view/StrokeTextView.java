/*
 * Draws the text twice: first as a stroked outline in the stroke colour, then again filled in the
 * normal colour on top, so the outline shows around the letters; with a width of 0 only the normal
 * pass runs.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text with an outline of its own colour and width around the letters (gift counts, titles on pictures). */
public class StrokeTextView extends TextView {

    private int strokeColor = Color.WHITE;
    private int strokeWidth;
    private boolean drawingStroke;

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStrokColor(int color) {
        this.strokeColor = color;
        invalidate();
    }

    /** Outline width in dp. */
    public void setStrokeWidth(int widthDp) {
        // Converted to pixels and truncated; 2 dp at density 2.75 gives 5 px.
        this.strokeWidth = (int) (widthDp * getResources().getDisplayMetrics().density);
        invalidate();
    }

    @Override
    public void invalidate() {
        // setTextColor inside onDraw would call invalidate and schedule another frame, which would
        // draw forever; the flag swallows those calls during the outline pass.
        if (!drawingStroke) {
            super.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            drawingStroke = true;
            // Saved before the outline pass so the fill pass can put the real colour back.
            int textColor = getCurrentTextColor();
            Paint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            setTextColor(textColor);
            drawingStroke = false;
        }
        super.onDraw(canvas);
    }
}
