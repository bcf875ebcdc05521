package com.obdario.me.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round record button: a tap reports onClick, holding it reports onLongClick; both give the
 * button's colour (which the screen uses to tell its state).
 */
public class RecordTouchView extends View {

    public interface OnViewListener {
        void onClick(View view, int color);

        void onLongClick(int color);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.parseColor("#FF4081");
    private OnViewListener listener;

    public RecordTouchView(Context context) {
        this(context, null);
    }

    public RecordTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v, color);
            }
        });
        setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onLongClick(color);
            }
            return true;
        });
    }

    public void setOnViewListener(OnViewListener listener) {
        this.listener = listener;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(color);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
