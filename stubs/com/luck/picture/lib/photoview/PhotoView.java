/*
 * Stands in for the picture selector library's PhotoView: an ImageView that shows its picture fitted to the view
 * and lets the user zoom it (pinch, and double tap when enabled) and pan it while zoomed. Taps are reported to an
 * OnViewTapListener (view coordinates) and to a photo-tap listener (position on the picture, 0..1).
 */
package com.luck.picture.lib.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.obdario.more.view.photo.PhotoViewAttacher;

/**
 * Zooms and pans the picture through one extra matrix laid over a fit-centre base matrix. Unlike
 * the library's PhotoView, this stub has no fling, ignores setScaleType and jumps to its limits
 * without animation.
 */
public class PhotoView extends ImageView {
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private OnViewTapListener viewTapListener;
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener;
    private boolean doubleClickZoom = true;
    private boolean rebound = true;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                performClick();
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                RectF r = getDisplayRect();
                if (photoTapListener != null && r != null && r.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(PhotoView.this, (e.getX() - r.left) / r.width(),
                            (e.getY() - r.top) / r.height());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!doubleClickZoom) {
                    return false;
                }
                float scale = getScale();
                // A double tap only switches between 2x and 1x (at 1.5 it goes to 2, at 2 back to
                // 1). The library's PhotoView steps through its medium and maximum scales before
                // it returns to the minimum.
                float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
                suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                checkAndApply();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            // With no onFling override, a pan stops as soon as the finger lifts, whereas the
            // library's PhotoView keeps the picture moving with a fling.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScale() <= MIN_SCALE) {
                    return false;
                }
                suppMatrix.postTranslate(-dx, -dy);
                checkAndApply();
                // While zoomed, this stub always stops the parent from intercepting, so a parent
                // pager cannot take over the swipe. The library's PhotoView hands the gesture back
                // to the parent once the picture reaches an edge.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                float target = Math.max(rebound ? MIN_SCALE * 0.75f : MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                checkAndApply();
                return true;
            }
        });
    }

    /** Whether a double tap zooms in (and back out). */
    public void setmOpenDoubleClickZoom(boolean open) {
        this.doubleClickZoom = open;
    }

    /** Whether the picture may be pinched below its fitted size and springs back on release. */
    public void setmOpenRebound(boolean open) {
        this.rebound = open;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    /** The current zoom relative to the fitted size. */
    public float getScale() {
        float[] v = new float[9];
        suppMatrix.getValues(v);
        return (float) Math.sqrt(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_X] + v[Matrix.MSKEW_Y] * v[Matrix.MSKEW_Y]);
    }

    /** Where the picture is drawn now, in view coordinates; null without a picture. */
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    /**
     * The scale type is ignored here and the view always draws through its own matrix. The
     * library's PhotoView passes a new scale type to its attacher and refits the picture.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // Always drawn through the zoom matrix.
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            resetMatrix();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // On release below 1x this stub snaps straight back to 1x around the view's centre. The
        // library's PhotoView animates the zoom back around the centre of the picture.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScale() < MIN_SCALE) {
            float scale = getScale();
            suppMatrix.postScale(MIN_SCALE / scale, MIN_SCALE / scale, getWidth() / 2f, getHeight() / 2f);
            checkAndApply();
        }
        return handled;
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private void resetMatrix() {
        if (suppMatrix == null) {
            // Called by ImageView's constructor, before this view's fields exist.
            return;
        }
        suppMatrix.reset();
        updateBaseMatrix();
        setImageMatrix(getDrawMatrix());
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, vw, vh);
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
    }

    /** Keeps the zoomed picture covering the view (or centred when smaller) and draws it. */
    private void checkAndApply() {
        RectF r = getDisplayRect();
        if (r != null) {
            float vw = getWidth();
            float vh = getHeight();
            float dx = 0;
            float dy = 0;
            if (r.width() <= vw) {
                dx = (vw - r.width()) / 2 - r.left;
            } else if (r.left > 0) {
                dx = -r.left;
            } else if (r.right < vw) {
                dx = vw - r.right;
            }
            if (r.height() <= vh) {
                dy = (vh - r.height()) / 2 - r.top;
            } else if (r.top > 0) {
                dy = -r.top;
            } else if (r.bottom < vh) {
                dy = vh - r.bottom;
            }
            suppMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(getDrawMatrix());
    }
}
