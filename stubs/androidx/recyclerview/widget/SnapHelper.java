// Stands in for AndroidX recyclerview (androidx.recyclerview.widget.SnapHelper): after a drag ends, the list
// settles so that the snap view lines up.
package androidx.recyclerview.widget;

import android.view.View;

/**
 * Snaps the list only when a scroll that actually moved it comes to rest. The subclass picks the
 * view and the distance, and the static helpers measure from the padded centre of the layout.
 */
public abstract class SnapHelper extends RecyclerView.OnFlingListener {
    RecyclerView mRecyclerView;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        boolean mScrolled;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mScrolled) {
                mScrolled = false;
                snapToTargetExistingView();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dx != 0 || dy != 0) mScrolled = true;
        }
    };

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        // Flings are never consumed here, unlike AndroidX SnapHelper, which snaps directly to the
        // fling's target position. Here the list flings freely and snaps only once it goes idle.
        return false;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) return;
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
            mRecyclerView.setOnFlingListener(null);
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            if (recyclerView.getOnFlingListener() != null) throw new IllegalStateException("An instance of OnFlingListener already set.");
            recyclerView.addOnScrollListener(mScrollListener);
            recyclerView.setOnFlingListener(this);
            snapToTargetExistingView();
        }
    }

    void snapToTargetExistingView() {
        if (mRecyclerView == null) return;
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        if (lm == null) return;
        View snapView = findSnapView(lm);
        if (snapView == null) return;
        int[] d = calculateDistanceToFinalSnap(lm, snapView);
        // The snap jumps at once with scrollBy here, whereas AndroidX SnapHelper animates it with
        // smoothScrollBy.
        if (d != null && (d[0] != 0 || d[1] != 0)) mRecyclerView.scrollBy(d[0], d[1]);
    }

    public abstract int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView);

    public abstract View findSnapView(RecyclerView.LayoutManager layoutManager);

    public abstract int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY);

    static View closestToCenter(RecyclerView.LayoutManager lm) {
        int n = lm.getChildCount();
        if (n == 0) return null;
        boolean vertical = lm.canScrollVertically();
        int center = vertical ? lm.getPaddingTop() + (lm.getHeight() - lm.getPaddingTop() - lm.getPaddingBottom()) / 2
                : lm.getPaddingLeft() + (lm.getWidth() - lm.getPaddingLeft() - lm.getPaddingRight()) / 2;
        View best = null;
        int bestDist = Integer.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            View c = lm.getChildAt(i);
            int cc = vertical ? (c.getTop() + c.getBottom()) / 2 : (c.getLeft() + c.getRight()) / 2;
            int dist = Math.abs(cc - center);
            if (dist < bestDist) {
                bestDist = dist;
                best = c;
            }
        }
        return best;
    }

    static int[] distanceToCenter(RecyclerView.LayoutManager lm, View target) {
        int[] out = new int[2];
        if (lm.canScrollHorizontally()) {
            int center = lm.getPaddingLeft() + (lm.getWidth() - lm.getPaddingLeft() - lm.getPaddingRight()) / 2;
            out[0] = (target.getLeft() + target.getRight()) / 2 - center;
        }
        if (lm.canScrollVertically()) {
            int center = lm.getPaddingTop() + (lm.getHeight() - lm.getPaddingTop() - lm.getPaddingBottom()) / 2;
            out[1] = (target.getTop() + target.getBottom()) / 2 - center;
        }
        return out;
    }
}
