/*
 * Stands in for the banner library's BannerRight: a Banner whose dots sit on the right and that can be told not to
 * advance by itself (setAutoCurrent(false)).
 */
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;

public class BannerRight extends Banner {
    public BannerRight(Context context) {
        this(context, null);
    }

    public BannerRight(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndicatorGravity(RIGHT);
    }

    /** Whether the banner pages by itself. */
    public BannerRight setAutoCurrent(boolean auto) {
        isAutoPlay(auto);
        return this;
    }
}
