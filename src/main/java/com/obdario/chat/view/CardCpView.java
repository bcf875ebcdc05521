/*
 * Shows a badge image loaded from a URL. Setting the same URL again does not load it again.
 * playAnimation runs a short pop, independent of loading.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.rensavio.android.sdk.image.ImageLoader2;

/** The CP (couple) badge of the chat's title: the level's image (setTagUrl), popping in when shown. */
public class CardCpView extends ImageView {
    private String tagUrl;

    public CardCpView(Context context) {
        this(context, null);
    }

    public CardCpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagUrl(String url) {
        // TextUtils.equals counts two nulls as equal, so a repeated URL, or null again, does
        // nothing.
        if (TextUtils.equals(url, tagUrl)) return;
        tagUrl = url;
        // A null or empty URL is recorded but nothing is loaded, so the current image stays.
        if (!TextUtils.isEmpty(url)) ImageLoader2.getInstance().loadImage(getContext(), url, this, 0);
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public void playAnimation() {
        // The badge scales from 60% to full size around its centre over 300 ms.
        ScaleAnimation pop = new ScaleAnimation(0.6f, 1f, 0.6f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        pop.setDuration(300);
        startAnimation(pop);
    }
}
