package com.obdario.chat.view.gif;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A gif's frames (decoded by GifDecoder) played as a frame animation inside a view that is no
 * ImageView: the host view is redrawn on every frame.
 */
public class GifAnimationDrawable extends AnimationDrawable {
    private final View host;

    public GifAnimationDrawable(View host) {
        this.host = host;
        setCallback(new Drawable.Callback() {
            @Override
            public void invalidateDrawable(Drawable who) {
                if (GifAnimationDrawable.this.host != null) GifAnimationDrawable.this.host.invalidate();
            }

            @Override
            public void scheduleDrawable(Drawable who, Runnable what, long when) {
                if (GifAnimationDrawable.this.host != null) {
                    GifAnimationDrawable.this.host.postDelayed(what, Math.max(0, when - android.os.SystemClock.uptimeMillis()));
                }
            }

            @Override
            public void unscheduleDrawable(Drawable who, Runnable what) {
                if (GifAnimationDrawable.this.host != null) GifAnimationDrawable.this.host.removeCallbacks(what);
            }
        });
    }

    public View getHost() {
        return host;
    }
}
