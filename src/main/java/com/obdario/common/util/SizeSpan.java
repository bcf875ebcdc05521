package com.obdario.common.util;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/** Text of a given size in pixels, optionally moved down by a share of the size (baseline shift). */
public class SizeSpan extends MetricAffectingSpan {

    private final int sizePx;
    private final float shift;

    public SizeSpan(int sizePx) {
        this(sizePx, 0f);
    }

    /** shift: how far (share of the size) the text moves up, e.g. 0.5 for half its size. */
    public SizeSpan(int sizePx, float shift) {
        this.sizePx = sizePx;
        this.shift = shift;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    private void apply(TextPaint paint) {
        paint.setTextSize(sizePx);
        if (shift != 0f) {
            paint.baselineShift += (int) (sizePx * shift);
        }
    }
}
