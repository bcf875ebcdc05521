/*
 * Lays its children out like a normal RelativeLayout, then masks the finished drawing so that its
 * top 40 dp fade from invisible to fully shown.
 */
package com.obdario.live.streaming.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** The chat area of the live room: its content fades out towards the top edge. */
public class GradientRelativelayout extends RelativeLayout {
    private final Paint fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int fadeHeight;

    public GradientRelativelayout(Context context) {
        this(context, null);
    }

    public GradientRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 40 dp is converted to pixels once, for example 120 px at density 3.
        fadeHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        // DST_IN keeps what the children drew, scaled by the paint's alpha, so the mask removes
        // colour rather than adding any.
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The offscreen software layer makes DST_IN act only on this view's own pixels and not on
        // what lies behind it.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // This runs after super, so the mask covers the children; alpha goes from 0 at the top
        // edge to full at fadeHeight.
        fadePaint.setShader(new LinearGradient(0, 0, 0, fadeHeight, 0x00000000, 0xFF000000, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), fadeHeight, fadePaint);
    }
}
