/*
 * Adapts SVGA player callbacks to a CrystalFlowerFrameLayout: when playback finishes it hides the
 * layout and notifies the layout's listener if one is set. Repeat, step and pause events do
 * nothing.
 */
package com.obdario.chat.view;

import com.opensource.svgaplayer.SVGACallback;

/**
 * 动画回调适配器。<br/>
 */
class SvgaCallbackAdapter implements SVGACallback {
    final CrystalFlowerFrameLayout.LoadCallback loadCallback;

    SvgaCallbackAdapter(CrystalFlowerFrameLayout.LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onFinished() {
        this.loadCallback.layout.hide();
        if (this.loadCallback.layout.listener != null) {
            this.loadCallback.layout.listener.onAnimationEnd();
        }
    }

    @Override
    public void onRepeat() {
    }

    @Override
    public void onStep(int frame, double percentage) {

    }

    @Override
    public void onPause() {

    }
}
