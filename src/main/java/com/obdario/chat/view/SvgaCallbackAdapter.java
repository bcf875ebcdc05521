package com.obdario.chat.view;

import com.opensource.svgaplayer.SVGACallback;

/**
 * 动画回调适配器。<br/>
 */
class SvgaCallbackAdapter implements SVGACallback {
    /**
     * Forwards SVGA callbacks to the layout. Only onFinished has an effect.
     */
    final CrystalFlowerFrameLayout.LoadCallback loadCallback;

    SvgaCallbackAdapter(CrystalFlowerFrameLayout.LoadCallback outer) {
        this.loadCallback = outer;
    }

    @Override
    public void onFinished() {
        // The layout handles the finish before the optional listener is notified.
        this.loadCallback.layout.hide();
        if (this.loadCallback.layout.listener != null) {
            this.loadCallback.layout.listener.onAnimationEnd();
        }
    }

    @Override
    public void onRepeat() {
    }

    @Override
    public void onStep(int i, double v) {

    }

    @Override
    public void onPause() {

    }
}
