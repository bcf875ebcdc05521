package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obdario.live.entity.LiveGift;

/**
 * The banner shown with a particle-engine gift: the usual gift banner (sender, gift, count), plus
 * isPlaying, which the hosting fragment keeps true from setModel until its animation ends.
 */
public class LibgdxGiftFrameLayout extends GiftFrameLayout {
    public boolean isPlaying;

    public LibgdxGiftFrameLayout(Context context) {
        super(context);
    }

    public LibgdxGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setModel(LiveGift gift) {
        super.setModel(gift);
        isPlaying = gift != null;
    }
}
