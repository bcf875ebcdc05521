/*
 * Stands in for the banner library's BannerScroller: a Scroller whose page scrolls take a fixed duration
 * (setDuration(ms) sets it; 800 ms by default).
 */
package com.youth.banner;

import android.content.Context;
import android.widget.Scroller;

public class BannerScroller extends Scroller {
    private int duration = 800;

    public BannerScroller(Context context) {
        super(context);
    }

    /** Sets how long one page scroll takes, in ms. */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
