// Stands in for Material Components (com.google.android.material.appbar.AppBarLayout): a vertical LinearLayout
// at the top of a CoordinatorLayout; its Behavior moves it by an offset and tells the offset listeners.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the bar through its translationY, not by shifting its top and bottom as the Material class
 * does. Listeners hear the offset on a layout that changes it and on each setExpanded.
 */
public class AppBarLayout extends LinearLayout implements CoordinatorLayout.AttachedBehavior {

    public interface BaseOnOffsetChangedListener<T extends AppBarLayout> {
        void onOffsetChanged(T appBarLayout, int verticalOffset);
    }

    public interface OnOffsetChangedListener extends BaseOnOffsetChangedListener<AppBarLayout> {
        @Override
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public static class Behavior extends CoordinatorLayout.Behavior<AppBarLayout> {
        private int offset;
        private AppBarLayout child;
        private Integer lastDispatched;

        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public boolean setTopAndBottomOffset(int offset) {
            if (this.offset == offset) return false;
            this.offset = offset;
            if (child != null) child.setTranslationY(offset);
            return true;
        }

        public int getTopAndBottomOffset() {
            return offset;
        }

        @Override
        public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout child, int layoutDirection) {
            this.child = child;
            child.setTranslationY(offset);
            if (lastDispatched == null || lastDispatched != offset) {
                lastDispatched = offset;
                child.dispatchOffset(offset);
            }
            return true;
        }
    }

    private final List<BaseOnOffsetChangedListener> listeners = new ArrayList<>();
    private Behavior behavior;

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public CoordinatorLayout.Behavior getBehavior() {
        if (behavior == null) behavior = new Behavior();
        return behavior;
    }

    public void addOnOffsetChangedListener(BaseOnOffsetChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeOnOffsetChangedListener(BaseOnOffsetChangedListener listener) {
        listeners.remove(listener);
    }

    @SuppressWarnings("unchecked")
    void dispatchOffset(int offset) {
        for (BaseOnOffsetChangedListener l : new ArrayList<>(listeners)) l.onOffsetChanged(this, offset);
    }

    /**
     * Counts every child that is not GONE, where the Material class counts only children with
     * scroll flags.
     */
    public int getTotalScrollRange() {
        int range = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() != GONE) range += c.getHeight();
        }
        return Math.max(0, range - getMinimumHeight());
    }

    public void setExpanded(boolean expanded) {
        setExpanded(expanded, true);
    }

    /**
     * Ignores animate and always jumps at once.
     */
    public void setExpanded(boolean expanded, boolean animate) {
        Behavior b = (Behavior) getBehavior();
        b.setTopAndBottomOffset(expanded ? 0 : -getTotalScrollRange());
        dispatchOffset(b.getTopAndBottomOffset());
    }
}
