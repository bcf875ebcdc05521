// Stands in for AndroidX coordinatorlayout (androidx.coordinatorlayout.widget.CoordinatorLayout): a FrameLayout
// whose children carry a Behavior; a child whose layout_behavior is the scrolling-view behaviour is placed
// below the app bar (a child whose view names a default behaviour through AttachedBehavior).
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    public interface AttachedBehavior {
        Behavior getBehavior();
    }

    public abstract static class Behavior<V extends View> {
        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
        }

        public boolean layoutDependsOn(CoordinatorLayout parent, V child, View dependency) {
            return false;
        }

        public boolean onDependentViewChanged(CoordinatorLayout parent, V child, View dependency) {
            return false;
        }

        public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
            return false;
        }
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        Behavior mBehavior;
        boolean mBehaviorResolved;
        boolean scrollingBehavior;
        public int anchorGravity;
        public int keyline = -1;
        int mAnchorId = View.NO_ID;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            if (attrs != null) {
                // Only records whether layout_behavior names the scrolling-view behaviour, while
                // AndroidX instantiates the named Behavior class from the attribute.
                String behavior = attrs.getAttributeValue(RES_AUTO, "layout_behavior");
                if (behavior != null && (behavior.contains("ScrollingViewBehavior") || behavior.contains("scrolling_view_behavior"))) {
                    scrollingBehavior = true;
                }
            }
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public LayoutParams(MarginLayoutParams p) {
            super(p);
        }

        public Behavior getBehavior() {
            return mBehavior;
        }

        public void setBehavior(Behavior behavior) {
            mBehavior = behavior;
            mBehaviorResolved = true;
        }

        public int getAnchorId() {
            return mAnchorId;
        }

        public void setAnchorId(int id) {
            mAnchorId = id;
        }
    }

    public CoordinatorLayout(Context context) {
        super(context);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) return new LayoutParams((MarginLayoutParams) p);
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p instanceof LayoutParams && !((LayoutParams) p).mBehaviorResolved && child instanceof AttachedBehavior) {
            ((LayoutParams) p).setBehavior(((AttachedBehavior) child).getBehavior());
        }
    }

    private View findHeader() {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            // Takes the first visible AttachedBehavior child as the header, while AndroidX finds
            // dependencies through each Behavior's layoutDependsOn, which this stub never calls.
            if (c instanceof AttachedBehavior && c.getVisibility() != GONE) return c;
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View header = findHeader();
        if (header == null) return;
        int headerHeight = header.getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            ViewGroup.LayoutParams p = c.getLayoutParams();
            if (c == header || c.getVisibility() == GONE || !(p instanceof LayoutParams) || !((LayoutParams) p).scrollingBehavior) continue;
            int h = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - headerHeight);
            c.measure(MeasureSpec.makeMeasureSpec(c.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View header = findHeader();
        if (header == null) return;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            ViewGroup.LayoutParams p = c.getLayoutParams();
            if (c == header || c.getVisibility() == GONE || !(p instanceof LayoutParams) || !((LayoutParams) p).scrollingBehavior) continue;
            // Placed once under the header's bottom, and later header moves are not followed
            // because onDependentViewChanged is never called, unlike AndroidX.
            int t = header.getBottom();
            c.layout(c.getLeft(), t, c.getLeft() + c.getMeasuredWidth(), t + c.getMeasuredHeight());
        }
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            ViewGroup.LayoutParams p = c.getLayoutParams();
            // Runs after the default layout and its result is ignored, while AndroidX calls it in
            // place of laying the child out and falls back only when it returns false.
            if (p instanceof LayoutParams && ((LayoutParams) p).mBehavior != null) {
                ((LayoutParams) p).mBehavior.onLayoutChild(this, c, getLayoutDirection());
            }
        }
    }
}
