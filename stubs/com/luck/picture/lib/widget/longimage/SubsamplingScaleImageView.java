/*
 * Stands in for the subsampling scale image view the picker uses for very tall pictures. It draws one decoded
 * bitmap (no tiling): at the minimum scale the picture fills the view's width (SCALE_TYPE_CENTER_CROP) or fits
 * inside it (SCALE_TYPE_CENTER_INSIDE), starting at the top; it pans when dragged, zooms with a pinch and a double
 * tap when enabled, and a single tap is a click.
 */
package com.luck.picture.lib.widget.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows one decoded bitmap in a view, with no tiling, unlike the library, which decodes large
 * pictures in tiles at the zoom shown. A null scale (NaN) marks the layout as stale: setImage,
 * setMinimumScaleType and onSizeChanged set it, and the next draw or touch rebuilds scale and
 * offsets through initialise. Every pan and zoom then goes through fitBounds, which keeps the
 * picture covering the view or centred in it.
 */
public class SubsamplingScaleImageView extends View {
    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    public static final int SCALE_TYPE_CENTER_CROP = 2;

    private Bitmap bitmap;
    private boolean bitmapCached;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private float scale = Float.NaN;
    private float transX;
    private float transY;
    private int minimumScaleType = SCALE_TYPE_CENTER_INSIDE;
    private boolean zoomEnabled = true;
    private boolean panEnabled = true;
    private boolean quickScaleEnabled = true;
    /**
     * Stored, but the double-tap zoom here jumps straight to its target, unlike the library, which
     * animates the zoom over this duration.
     */
    private int doubleTapZoomDuration = 500;
    private float doubleTapZoomScale = 1f;
    private ImageViewState pendingState;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                performClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap zooms only when quick scale is enabled as well. In the library,
                // turning quick scale off keeps the plain double-tap zoom and drops only the
                // double-tap-and-drag zoom.
                if (!zoomEnabled || !quickScaleEnabled || bitmap == null) {
                    return false;
                }
                float min = minScale();
                float target = scale < Math.max(min * 2, doubleTapZoomScale) * 0.99f
                        ? Math.max(min * 2, doubleTapZoomScale) : min;
                zoomAround(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!panEnabled || bitmap == null) {
                    return false;
                }
                transX -= dx;
                transY -= dy;
                fitBounds();
                invalidate();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!zoomEnabled || bitmap == null) {
                    return false;
                }
                zoomAround(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setQuickScaleEnabled(boolean enabled) {
        this.quickScaleEnabled = enabled;
    }

    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
    }

    public void setPanEnabled(boolean enabled) {
        this.panEnabled = enabled;
    }

    public void setDoubleTapZoomDuration(int durationMs) {
        this.doubleTapZoomDuration = Math.max(0, durationMs);
    }

    /** How the picture fits at its smallest: SCALE_TYPE_CENTER_INSIDE (1) or SCALE_TYPE_CENTER_CROP (2). */
    public void setMinimumScaleType(int scaleType) {
        this.minimumScaleType = scaleType;
        reset();
    }

    /** The double-tap zoom, as the screen density the picture should look to have (at most 160 dpi = 1:1). */
    public void setDoubleTapZoomDpi(int dpi) {
        float averageDpi = (getResources().getDisplayMetrics().xdpi + getResources().getDisplayMetrics().ydpi) / 2;
        this.doubleTapZoomScale = dpi > 0 ? averageDpi / dpi : 1f;
    }

    /** Shows the picture, positioned as the state says (a zero scale means the minimum scale). */
    public void setImage(ImageSource source, ImageViewState state) {
        if (bitmap != null && !bitmapCached) {
            bitmap.recycle();
        }
        bitmap = source == null ? null : source.getBitmap();
        bitmapCached = source != null && source.isCached();
        pendingState = state;
        reset();
    }

    private void reset() {
        scale = Float.NaN;
        invalidate();
    }

    private float minScale() {
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || vw <= 0 || vh <= 0) {
            return 1f;
        }
        float sx = (float) vw / bitmap.getWidth();
        float sy = (float) vh / bitmap.getHeight();
        return minimumScaleType == SCALE_TYPE_CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
    }

    /**
     * The upper limit is derived from the view here: with a minimum of 0.3 it is max(1.2, 2) = 2.
     * The library instead keeps a settable maximum scale, which defaults to 2.
     */
    private float maxScale() {
        return Math.max(minScale() * 4, 2f);
    }

    private void initialise() {
        float min = minScale();
        scale = min;
        PointF center = null;
        if (pendingState != null) {
            if (pendingState.getScale() > 0) {
                scale = Math.max(min, Math.min(maxScale(), pendingState.getScale()));
            }
            PointF c = pendingState.getCenter();
            if (c.x > 0 || c.y > 0) {
                center = c;
            }
            pendingState = null;
        }
        if (center != null) {
            transX = getWidth() / 2f - center.x * scale;
            transY = getHeight() / 2f - center.y * scale;
        } else {
            transX = (getWidth() - bitmap.getWidth() * scale) / 2f;
            transY = 0;
        }
        fitBounds();
    }

    private void zoomAround(float target, float fx, float fy) {
        float clamped = Math.max(minScale(), Math.min(maxScale(), target));
        float px = (fx - transX) / scale;
        float py = (fy - transY) / scale;
        scale = clamped;
        transX = fx - px * scale;
        transY = fy - py * scale;
        fitBounds();
        invalidate();
    }

    private void fitBounds() {
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float vw = getWidth();
        float vh = getHeight();
        transX = w <= vw ? (vw - w) / 2f : Math.min(0, Math.max(vw - w, transX));
        transY = h <= vh ? (vh - h) / 2f : Math.min(0, Math.max(vh - h, transY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scale = Float.NaN;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (Float.isNaN(scale)) {
            initialise();
        }
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(transX, transY);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        if (Float.isNaN(scale)) {
            initialise();
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bitmap != null && !bitmapCached) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
