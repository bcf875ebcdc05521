/*
 * Stands in for the subsampling image view's ImageViewState: the zoom, the picture point at the view's centre and
 * the orientation to show a picture with.
 */
package com.luck.picture.lib.widget.longimage;

import android.graphics.PointF;

import java.io.Serializable;

public class ImageViewState implements Serializable {
    private static final long serialVersionUID = 1L;

    private final float scale;
    private final float centerX;
    private final float centerY;
    private final int orientation;

    public ImageViewState(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.centerX = center == null ? 0 : center.x;
        this.centerY = center == null ? 0 : center.y;
        this.orientation = orientation;
    }

    public float getScale() {
        return scale;
    }

    public PointF getCenter() {
        return new PointF(centerX, centerY);
    }

    public int getOrientation() {
        return orientation;
    }
}
