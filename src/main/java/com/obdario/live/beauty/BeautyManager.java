package com.obdario.live.beauty;

import android.content.Context;

import com.faceunity.nama.FURenderer;

/**
 * Owns the FaceUnity beauty renderer of a camera screen: builds it for the camera (mode 0 takes
 * the camera's OES texture, 1 a 2D texture), loads it on demand, runs each frame through it and
 * releases it.
 */
public class BeautyManager {
    public static final int MODE_CAMERA = 0;
    public static final int MODE_TEXTURE_2D = 1;

    private final Context context;
    private final FURenderer renderer;
    private volatile boolean beautyLoaded;

    public BeautyManager(Context context) {
        this(context, MODE_CAMERA);
    }

    public BeautyManager(Context context, int mode) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        FURenderer.a(this.context);
        this.renderer = new FURenderer.Builder(this.context)
                .e(mode == MODE_CAMERA ? 1 : 0)
                .a(1)
                .d(270)
                .g(1)
                .a();
    }

    public FURenderer getRenderer() {
        return renderer;
    }

    public FURenderer getFuRenderer() {
        return renderer;
    }

    /** The renderer whose beauty settings the beauty panel edits. */
    public FURenderer getBeautyConfig() {
        return renderer;
    }

    /** Sets the renderer up on the current GL thread. */
    public synchronized void loadBeauty() {
        if (!beautyLoaded) {
            renderer.onSurfaceCreated();
            beautyLoaded = true;
        }
    }

    public boolean isBeautyLoaded() {
        return beautyLoaded;
    }

    /** Runs a frame through the renderer; answers the texture to send on. */
    public int processTexture(int texture, int width, int height) {
        if (!beautyLoaded) {
            return texture;
        }
        return renderer.a(texture, width, height);
    }

    public synchronized void releaseBeauty() {
        if (beautyLoaded) {
            renderer.a();
            beautyLoaded = false;
        }
    }
}
