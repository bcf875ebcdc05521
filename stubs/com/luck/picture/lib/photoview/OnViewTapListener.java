/*
 * Stands in for the picture selector library's PhotoView OnViewTapListener: a single tap anywhere on the view.
 */
package com.luck.picture.lib.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
