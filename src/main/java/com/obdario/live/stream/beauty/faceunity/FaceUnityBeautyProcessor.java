/*
 * Runs beauty through a BeautyManager once it reports its resources loaded. init starts the load
 * and a timer that first checks isBeautyLoaded after 300 ms, then every 300 ms. The first positive
 * check sets ready and stops the timer. process and release share the object's lock, so release
 * cannot free the beauty while a frame is being processed, and process returns -1 until ready.
 */
package com.obdario.live.stream.beauty.faceunity;

import android.content.Context;

import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.live.beauty.BeautyManager;
import com.obdario.live.stream.beauty.BeautyProcessor;

import java.util.Timer;
import java.util.TimerTask;

public class FaceUnityBeautyProcessor implements BeautyProcessor {
    /**
     * Volatile because the timer's thread writes it while process and release read it.
     */
    private volatile boolean ready;
    private BeautyManager beautyManager;

    @Override
    public void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        synchronized (this) {
            // releaseBeauty runs only while ready is set, and ready is cleared first, so a second
            // release does nothing further.
            if (ready) {
                ready = false;
                Logger.log(getClass().getSimpleName(), "FaceUnityProcessor >>>>>>>>>>>>>>> release");
                beautyManager.releaseBeauty();
            }
        }
    }

    @Override
    public void init(Context context, BeautyManager beautyManager) {
        this.beautyManager = beautyManager;
        beautyManager.loadBeauty();
        startFaceCheckTimer();
        Logger.log(FaceUnityBeautyProcessor.class.getSimpleName(), "FaceUnityProcessor >>>>>>>>>>>>>>> init");
    }

    private Timer timer;

    /**
     * 启动定时器校验是否加载完毕
     */
    private void startFaceCheckTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (beautyManager.isBeautyLoaded()) {
                    ready = true;
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = null;
                }
            }
        }, 300, 300);
    }

    @Override
    public void setFrontCamera(boolean isFrontCamera) {
        com.faceunity.nama.g.b_2.a(isFrontCamera ? 1 : 0);
    }

    @Override
    public int process(int texture, int width, int height) {
        synchronized (this) {
            if (ready) {
                return beautyManager.processTexture(texture, width, height);
            }
            // Returned instead of a texture id while loading is unfinished or after release.
            return -1;
        }
    }
}
