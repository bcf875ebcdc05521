/*
 * Contract for a texture beauty filter: init loads it, process turns an input texture into an
 * output one, and release frees it.
 */
package com.obdario.live.stream.beauty;

import android.content.Context;

import com.obdario.live.beauty.BeautyManager;

/**
 * Desc 美颜处理接口
 */
public interface BeautyProcessor {
    int process(int texture, int width, int height);

    default int processTexture(int texture, int width, int height) {
        return process(texture, width, height);
    }

    void init(Context context, BeautyManager beautyManager);

    void setFrontCamera(boolean isFrontCamera);

    void release();
}
