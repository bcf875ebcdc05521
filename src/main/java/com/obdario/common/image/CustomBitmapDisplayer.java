package com.obdario.common.image;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/** List pictures fade in (a quarter second) when they come from the network or disk, not from memory. */
public class CustomBitmapDisplayer extends FadeInBitmapDisplayer {

    public static final int FADE_MS = 250;

    public CustomBitmapDisplayer() {
        super(FADE_MS, true, true, false);
    }
}
