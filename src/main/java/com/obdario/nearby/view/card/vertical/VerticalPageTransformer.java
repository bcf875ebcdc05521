/*
 * Cancels each page's horizontal offset and shifts it vertically by one page height per unit of
 * position.
 */
package com.obdario.nearby.view.card.vertical;

import android.view.View;

public class VerticalPageTransformer implements SlideControlViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        view.setTranslationX(view.getWidth() * -position);
        view.setTranslationY(position * view.getHeight());
    }
}
