package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obdario.common.interfaces.ActionCallback;

/**
 * A ring around its content that runs down over a set time (the gift combo window). When the time is up it tells
 * its callback {@link #EVENT_FINISHED} with 0 through onEventWithExtras, the code the gift screens close the combo
 * button on. The content (a gift button) is laid out inside as in a FrameLayout.
 */
public class CircleTextProgressbar extends FrameLayout {

    /** Told to the callback when the time runs out or {@link #finish()} is called. */
    public static final int EVENT_FINISHED = 118;

    /** Visibility types: 0 stays shown when done, 1 hides itself when done. */
    public static final int VISIBLE_TYPE_KEEP = 0;
    public static final int VISIBLE_TYPE_HIDE_WHEN_DONE = 1;

    private static final long FRAME_MS = 16;

    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    private int progress = 100;
    private long timeMillis = 3000;
    private long startedAt;
    private boolean running;
    private int visibleType = VISIBLE_TYPE_KEEP;
    private ActionCallback callBack;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long elapsed = System.currentTimeMillis() - startedAt;
            if (elapsed >= timeMillis) {
                progress = 0;
                invalidate();
                finish();
                return;
            }
            progress = (int) (100 - elapsed * 100 / Math.max(1, timeMillis));
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public CircleTextProgressbar(Context context) {
        this(context, null);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        outPaint.setStyle(Paint.Style.STROKE);
        outPaint.setColor(0x66FFFFFF);
        outPaint.setStrokeWidth(8);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.YELLOW);
        progressPaint.setStrokeWidth(8);
    }

    public void setOutLineColor(int color) {
        outPaint.setColor(color);
        invalidate();
    }

    public void setOutLineWidth(int width) {
        outPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setProgressLineWidth(int width) {
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    /** Shows the ring at progress percent (0..100). */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /** How long the ring takes to run down, in ms. */
    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis > 0 ? timeMillis : 3000;
    }

    public void setVisiableType(int type) {
        this.visibleType = type;
    }

    public void setCallBack(ActionCallback callBack) {
        this.callBack = callBack;
    }

    /** Runs the ring down from full. */
    public void start() {
        removeCallbacks(tick);
        progress = 100;
        startedAt = System.currentTimeMillis();
        running = true;
        setVisibility(VISIBLE);
        post(tick);
    }

    public void restart() {
        start();
    }

    /** Stops without telling the callback. */
    public void stop() {
        running = false;
        removeCallbacks(tick);
        if (visibleType == VISIBLE_TYPE_HIDE_WHEN_DONE) {
            setVisibility(GONE);
        }
    }

    /** Stops and clears the ring. */
    public void reset() {
        running = false;
        removeCallbacks(tick);
        setProgress(0);
    }

    /** Ends the run now and tells the callback. */
    public void finish() {
        stop();
        if (callBack != null) {
            callBack.onEventWithExtras(EVENT_FINISHED, 0, null, null);
        }
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.max(outPaint.getStrokeWidth(), progressPaint.getStrokeWidth());
        float half = stroke / 2f;
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(bounds, 0, 360, false, outPaint);
        canvas.drawArc(bounds, -90, 360f * progress / 100f, false, progressPaint);
    }
}
