/*
 * Draws its children through a matrix computed by a FoldingEffect from the current canvas matrix,
 * its own size and the top of its grandparent. After each draw it reports that matrix's horizontal
 * scale to a FoldingListener. Without an effect it draws normally and reports nothing.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdario.chat.effect.FoldingEffect;
import com.obdario.chat.effect.FoldingListener;

public class FoldingView extends LinearLayout {
    private FoldingEffect effect;
    private float[] matrixValues = new float[9];
    private FoldingListener listener;

    public FoldingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        Matrix matrix = null;
        if (effect != null) {
            // Requires a RelativeLayout parent that sits inside a LinearLayout; the casts throw
            // ClassCastException otherwise.
            LinearLayout parent = (LinearLayout) ((RelativeLayout) getParent()).getParent();
            matrix = effect.computeMatrix(canvas.getMatrix(), getWidth(), getHeight(), parent.getTop());
            canvas.concat(matrix);
        }

        super.dispatchDraw(canvas);
        // The save and restore pair limits the concatenated matrix to the children drawn by
        // super.dispatchDraw.
        canvas.restore();

        if (null != listener && null != matrix) {
            // Index 0 of an Android Matrix's nine values is MSCALE_X, for example 0.8 when the
            // effect narrows the content to 80 percent.
            matrix.getValues(matrixValues);
            listener.onScaleChanged(matrixValues[0]);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setEffect(FoldingEffect effect) {
        this.effect = effect;
    }

    public void setListener(FoldingListener listener) {
        this.listener = listener;
    }
}
