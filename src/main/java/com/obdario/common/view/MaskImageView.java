package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that slides across its own bounds (a shine passing over a button): the picture is drawn shifted by
 * the source translation and cut off at the view's edges.
 */
public class MaskImageView extends ImageView {

    private float sourceTransX;

    public MaskImageView(Context context) {
        super(context);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** How far (pixels) the picture is moved along x. */
    public void setSourceTransX(float transX) {
        this.sourceTransX = transX;
        invalidate();
    }

    public float getSourceTransX() {
        return sourceTransX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.translate(sourceTransX, 0);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
