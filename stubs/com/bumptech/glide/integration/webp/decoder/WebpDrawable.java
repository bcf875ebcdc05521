// Stands in for Glide's WebP integration (com.bumptech.glide.integration.webp.decoder.WebpDrawable): an animated
// WebP; here it shows the first frame.
package com.bumptech.glide.integration.webp.decoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

public class WebpDrawable extends BitmapDrawable implements Animatable {
    private boolean running;

    public WebpDrawable(Resources res, Bitmap firstFrame) {
        super(res, firstFrame);
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
