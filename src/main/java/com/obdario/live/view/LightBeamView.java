/*
 * Draws a list of LightBeam objects on a transparent SurfaceView kept above the window's other
 * content, using a background thread that redraws about every 20 ms. The holder object is the lock
 * for both the beam list and each drawn frame, so addBeam and clearBeams never change the list
 * while a frame iterates it. The thread starts when the surface is created or a beam is added. It
 * stops when stopThread or surfaceDestroyed clears its running flag, or when drawing throws.
 */
package com.obdario.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obdario.control.tools.AppLogs;

import java.util.ArrayList;

public class LightBeamView extends SurfaceView implements SurfaceHolder.Callback{

    private static final String TAG = "ZanView";

    private SurfaceHolder holder;

    private DrawThread drawThread;

    private Paint paint;

    /**
     * Capped at 30 entries by addBeam; only touched while holding holder.
     */
    private ArrayList<LightBeam> beams = new ArrayList<>();

    public LightBeamView(Context context) {
        this(context, null);
    }

    /**
     * Only clears the flag: the thread finishes its current frame and exits, and a later addBeam
     * starts a new one.
     */
    public void stopThread(){
        if(drawThread != null){
            drawThread.running = false;
            drawThread = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Skips starting when addBeam already started a thread before the surface existed.
        if(drawThread == null) {
            drawThread = new DrawThread();
            drawThread.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (this.holder) {
            if (drawThread != null) {
                drawThread.running = false;
                drawThread = null;
            }
        }
    }

    public LightBeamView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void addBeam(LightBeam beam) {
        synchronized (holder) {
            beams.add(beam);

            // keep at most 30 beams, dropping the oldest
            if(beams.size() > 30){
                // The 31st add drops index 0, so the list keeps the newest 30.
                beams.remove(0);
            }
        }

        // The thread is started after the lock is released.
        startThread();
    }

    public void startThread() {
        if(drawThread == null) {
            drawThread = new DrawThread();
            drawThread.start();
        }
    }

    public LightBeamView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Top z-order plus a translucent format let the CLEAR fill below show the content behind
        // the surface.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        holder = this.getHolder();
        holder.addCallback(this);

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    class DrawThread extends Thread {
        boolean running = true;
        @Override
        public void run() {
            super.run();
            while(running) {
                long startTime = System.currentTimeMillis();
                Canvas canvas = null;
                try {
                    synchronized (holder) {
                        // lockCanvas can return null when the surface is not ready; drawColor then
                        // throws, the catch stops this thread, and the next addBeam starts
                        // another.
                        canvas = holder.lockCanvas();
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        for(int i = 0; i < beams.size(); i++) {
                            beams.get(i).draw(canvas, paint);
                        }
                    }
                } catch (Exception e) {
                    AppLogs.log("Ryan", "e--" + e.getLocalizedMessage());
                    running = false;
                    // The field is cleared only if it still points to this thread, so a newer
                    // thread started in the meantime stays tracked.
                    if (drawThread == this) {
                        drawThread = null;
                    }
                } finally {
                    if(canvas != null) {
                        // The canvas is posted even when a beam's draw throws, so the surface is
                        // not left locked.
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
                // aim for one frame every 20 ms
                try {
                    // Example: a frame taking 7 ms sleeps 13 ms; one taking 25 ms sleeps 0.
                    Thread.sleep(Math.max(0, 20 - (System.currentTimeMillis() - startTime)));
                } catch (InterruptedException e){

                }
            }
        }
    }

    /**
     * The thread keeps drawing empty frames until it is stopped.
     */
    public void clearBeams() {
        synchronized (holder) {
            if(beams != null) beams.clear();
        }
    }
}
