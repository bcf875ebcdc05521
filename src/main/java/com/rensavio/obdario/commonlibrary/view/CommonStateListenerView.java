package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout that tells a listener when it is attached to or detached from its window and when
 * its visibility changes, so a host can start and stop what the view shows. The listener has
 * several names; all are the same {@link CommonStateListener}, whose methods do nothing by default.
 */
public class CommonStateListenerView extends FrameLayout {

    public interface CommonStateListener {
        default void onViewAttached(View view) {
        }

        default void onViewDetached(View view) {
        }

        default void onViewVisibilityChanged(View view, int visibility) {
        }
    }

    public interface StateListener extends CommonStateListener {
    }

    public interface OnStateListener extends CommonStateListener {
    }

    public interface OnStateChangeListener extends CommonStateListener {
    }

    public interface OnStateChangedListener extends CommonStateListener {
    }

    public interface OnVisibilityListener extends CommonStateListener {
    }

    private CommonStateListener stateListener;
    private boolean attached;

    public CommonStateListenerView(Context context) {
        super(context);
    }

    public CommonStateListenerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonStateListenerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStateListener(CommonStateListener listener) {
        this.stateListener = listener;
    }

    /** Same as setStateListener (the name the chat screen uses for its floating views). */
    public void setOnVisibilityListener(CommonStateListener listener) {
        setStateListener(listener);
    }

    public CommonStateListener getStateListener() {
        return stateListener;
    }

    public boolean isAttached() {
        return attached;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (stateListener != null) stateListener.onViewAttached(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (stateListener != null) stateListener.onViewDetached(this);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this && stateListener != null) {
            stateListener.onViewVisibilityChanged(this, visibility);
        }
    }
}
