// Stands in for AndroidX recyclerview (androidx.recyclerview.widget.PagerSnapHelper): snaps the item closest to the
// centre of the list into the centre.
package androidx.recyclerview.widget;

import android.view.View;

public class PagerSnapHelper extends SnapHelper {
    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        return distanceToCenter(layoutManager, targetView);
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return closestToCenter(layoutManager);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        View v = findSnapView(layoutManager);
        if (v == null) return RecyclerView.NO_POSITION;
        int pos = layoutManager.getPosition(v);
        int velocity = layoutManager.canScrollHorizontally() ? velocityX : velocityY;
        // Any non-zero velocity steps one item; the real PagerSnapHelper may instead keep the
        // centred item.
        if (velocity > 0) pos++;
        else if (velocity < 0) pos--;
        return Math.max(0, Math.min(pos, layoutManager.getItemCount() - 1));
    }
}
