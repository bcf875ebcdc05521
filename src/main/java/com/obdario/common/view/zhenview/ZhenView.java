/*
 * Plays a frame animation by drawing one cell of a grid picture at a time, stretched over the
 * whole view. loadFrames decodes the picture and sets the grid size and frame count. startAnim
 * rewinds to frame 0 and posts the next runnable every FRAME_MS. The runnable moves to the next
 * frame, wraps to 0 when repeating, and otherwise stops on the last frame. stopAnim, which also
 * runs on detach, clears the running flag and the queued step.
 */
package com.obdario.common.view.zhenview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

/**
 * A frame animation from one picture holding all frames in a grid (columns x rows, frames counted left to
 * right, top to bottom): startAnim() plays the frames (about 12 a second), once or over and over.
 */
public class ZhenView extends View {

    /**
     * 1000 / 83 is about 12 frames a second.
     */
    public static final long FRAME_MS = 83L;

    private Bitmap sheet;
    private int columns = 1;
    private int rows = 1;
    private int frameCount = 1;
    private int frame;
    private boolean repeat;
    private boolean running;
    private final Rect src = new Rect();
    private final Rect dst = new Rect();
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // A step can still run after stopAnim, so it checks the flag before moving on.
            if (!running) {
                return;
            }
            frame++;
            if (frame >= frameCount) {
                if (repeat) {
                    frame = 0;
                } else {
                    // Without repeat, the last frame stays on screen.
                    frame = frameCount - 1;
                    running = false;
                    invalidate();
                    return;
                }
            }
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public ZhenView(Context context) {
        super(context);
    }

    public ZhenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZhenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Loads the frame sheet: columns x rows cells, count frames used. */
    public void loadFrames(File file, int columns, int rows, int count) {
        this.columns = Math.max(1, columns);
        this.rows = Math.max(1, rows);
        // A 4 x 3 grid with count 20 keeps 12 frames, and count 0 gives 1.
        this.frameCount = Math.max(1, Math.min(count, this.columns * this.rows));
        this.frame = 0;
        // A missing or unreadable file leaves sheet null. The view then draws nothing, and
        // startAnim does not run.
        sheet = file != null && file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        invalidate();
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void startAnim() {
        // Any queued step is removed first so that two chains never run at once and double the
        // speed.
        removeCallbacks(next);
        frame = 0;
        running = sheet != null;
        invalidate();
        if (running) {
            postDelayed(next, FRAME_MS);
        }
    }

    public void stopAnim() {
        running = false;
        removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sheet == null) {
            return;
        }
        // Cells come from integer division. A 1000 px wide sheet with 3 columns gives 333 px
        // cells.
        int cw = sheet.getWidth() / columns;
        int ch = sheet.getHeight() / rows;
        // Frame 7 in a 4-column grid is column 3, row 1.
        int col = frame % columns;
        int row = frame / columns;
        src.set(col * cw, row * ch, col * cw + cw, row * ch + ch);
        dst.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(sheet, src, dst, null);
    }
}
