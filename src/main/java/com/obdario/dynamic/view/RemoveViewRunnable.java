/*
 * Run on the container's queue by FadeOutListener; removes the finished heart image from the
 * container.
 */
package com.obdario.dynamic.view;

class RemoveViewRunnable implements Runnable {
    final FadeOutListener fadeOutListener;
    RemoveViewRunnable(FadeOutListener listener){
        this.fadeOutListener=listener;
    }
    @Override
    public void run() {
        fadeOutListener.heartListener.container.removeView(fadeOutListener.heartListener.view);
    }
}
