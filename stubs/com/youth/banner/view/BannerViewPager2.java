/*
 * Stands in for the banner library's BannerViewPager: a ViewPager whose swiping can be turned off (setScrollable).
 */
package com.youth.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * With scrollable false, both touch handlers return false, so the pager neither takes nor
 * intercepts swipes.
 */
public class BannerViewPager2 extends ViewPager {
    private boolean scrollable = true;

    public BannerViewPager2(Context context) {
        super(context);
    }

    public BannerViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }
}
