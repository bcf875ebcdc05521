package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * The app's SVGA view: the player with play/stop/release helpers under the names the app uses.
 * startPlay plays the drawable set on it; stopPlay/stopAnim stop and keep the last frame;
 * clearAnim/clearSvga/releaseAnim stop and drop the frames.
 */
public class RensaVioSVGAImageView extends SVGAImageView {

    public RensaVioSVGAImageView(Context context) {
        super(context);
    }

    public RensaVioSVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RensaVioSVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Plays the SVGA drawable this view holds. */
    public void startPlay() {
        startAnimation();
    }

    /** Stops playing, keeping the current frame. */
    public void stopPlay() {
        stopAnimation(false);
    }

    public void stopAnim() {
        stopAnimation(false);
    }

    /** Stops and clears the frames shown. */
    public void clearAnim() {
        stopAnimation(true);
    }

    public void clearSvga() {
        stopAnimation(true);
        setImageDrawable(null);
    }

    /** Stops, clears and lets go of the drawable and callback. */
    public void releaseAnim() {
        stopAnimation(true);
        setCallback(null);
        setImageDrawable(null);
    }

    public boolean isPlaying() {
        return isAnimating();
    }
}
