// Stands in for AndroidX recyclerview (androidx.recyclerview.widget.ItemTouchHelper): drag to reorder (after a
// long press, or startDrag) and swipe to dismiss, asking the Callback as the real one does.
package androidx.recyclerview.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ItemTouchHelper extends RecyclerView.ItemDecoration {
    public static final int UP = 1;
    public static final int DOWN = 1 << 1;
    public static final int LEFT = 1 << 2;
    public static final int RIGHT = 1 << 3;
    public static final int START = LEFT << 2;
    public static final int END = RIGHT << 2;
    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_SWIPE = 1;
    public static final int ACTION_STATE_DRAG = 2;
    public static final int ANIMATION_TYPE_SWIPE_SUCCESS = 1 << 1;
    public static final int ANIMATION_TYPE_SWIPE_CANCEL = 1 << 2;
    public static final int ANIMATION_TYPE_DRAG = 1 << 3;
    static final int ACTION_MODE_IDLE_MASK = (1 << 8) - 1;
    static final int ACTION_MODE_SWIPE_MASK = ACTION_MODE_IDLE_MASK << 8;
    static final int ACTION_MODE_DRAG_MASK = ACTION_MODE_SWIPE_MASK << 8;

    public abstract static class Callback {
        public static final int DEFAULT_DRAG_ANIMATION_DURATION = 200;
        public static final int DEFAULT_SWIPE_ANIMATION_DURATION = 250;

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return makeFlag(ACTION_STATE_IDLE, swipeFlags | dragFlags)
                    | makeFlag(ACTION_STATE_SWIPE, swipeFlags)
                    | makeFlag(ACTION_STATE_DRAG, dragFlags);
        }

        public static int makeFlag(int actionState, int directions) {
            return directions << (actionState * 8);
        }

        /**
         * Flags are returned unchanged here, where AndroidX maps START and END to LEFT or RIGHT by
         * layout direction. Relative flags therefore get no conversion in this stub.
         */
        public int convertToAbsoluteDirection(int flags, int layoutDirection) {
            return flags;
        }

        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            return true;
        }

        public boolean isLongPressDragEnabled() {
            return true;
        }

        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        public int getBoundingBoxMargin() {
            return 0;
        }

        public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
            return .5f;
        }

        public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
            return .5f;
        }

        public float getSwipeEscapeVelocity(float defaultValue) {
            return defaultValue;
        }

        public float getSwipeVelocityThreshold(float defaultValue) {
            return defaultValue;
        }

        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        }

        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos,
                            RecyclerView.ViewHolder target, int toPos, int x, int y) {
        }

        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setTranslationX(0);
            viewHolder.itemView.setTranslationY(0);
        }

        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            viewHolder.itemView.setTranslationX(dX);
            viewHolder.itemView.setTranslationY(dY);
        }

        public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
        }

        /**
         * Nothing calls this in the stub, since nothing is animated.
         */
        public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
            return animationType == ANIMATION_TYPE_DRAG ? DEFAULT_DRAG_ANIMATION_DURATION : DEFAULT_SWIPE_ANIMATION_DURATION;
        }

        int getAbsoluteMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return convertToAbsoluteDirection(getMovementFlags(recyclerView, viewHolder), recyclerView.getLayoutDirection());
        }
    }

    public abstract static class SimpleCallback extends Callback {
        private int mDefaultSwipeDirs;
        private int mDefaultDragDirs;

        public SimpleCallback(int dragDirs, int swipeDirs) {
            mDefaultSwipeDirs = swipeDirs;
            mDefaultDragDirs = dragDirs;
        }

        public void setDefaultSwipeDirs(int defaultSwipeDirs) {
            mDefaultSwipeDirs = defaultSwipeDirs;
        }

        public void setDefaultDragDirs(int defaultDragDirs) {
            mDefaultDragDirs = defaultDragDirs;
        }

        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return mDefaultSwipeDirs;
        }

        public int getDragDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return mDefaultDragDirs;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(getDragDirs(recyclerView, viewHolder), getSwipeDirs(recyclerView, viewHolder));
        }
    }

    private final Callback mCallback;
    private RecyclerView mRecyclerView;
    private RecyclerView.ViewHolder mSelected;
    private int mActionState = ACTION_STATE_IDLE;
    private float mDownX, mDownY, mDx, mDy;
    private long mDownTime;
    private RecyclerView.ViewHolder mDownHolder;
    private int mSlop;

    private final RecyclerView.OnItemTouchListener mTouchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = e.getX();
                    mDownY = e.getY();
                    mDownTime = e.getEventTime();
                    View v = rv.findChildViewUnder(e.getX(), e.getY());
                    mDownHolder = v == null ? null : rv.getChildViewHolder(v);
                    return mSelected != null;
                case MotionEvent.ACTION_MOVE: {
                    if (mSelected != null) return true;
                    if (mDownHolder == null) return false;
                    float dx = e.getX() - mDownX, dy = e.getY() - mDownY;
                    boolean moved = Math.abs(dx) > mSlop || Math.abs(dy) > mSlop;
                    if (!moved) return false;
                    // A drag starts only on the first move past touch slop after the long-press
                    // timeout, where AndroidX starts it on the long press itself without the
                    // finger moving. Swipes here are horizontal only and must come before the
                    // timeout.
                    boolean longPress = e.getEventTime() - mDownTime >= ViewConfiguration.getLongPressTimeout();
                    int flags = mCallback.getAbsoluteMovementFlags(rv, mDownHolder);
                    if (longPress && mCallback.isLongPressDragEnabled() && (flags & ACTION_MODE_DRAG_MASK) != 0) {
                        select(mDownHolder, ACTION_STATE_DRAG);
                        return true;
                    }
                    if (!longPress && mCallback.isItemViewSwipeEnabled() && (flags & ACTION_MODE_SWIPE_MASK) != 0
                            && Math.abs(dx) > Math.abs(dy)) {
                        select(mDownHolder, ACTION_STATE_SWIPE);
                        return true;
                    }
                    return false;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mDownHolder = null;
                    if (mSelected != null) {
                        select(null, ACTION_STATE_IDLE);
                        return true;
                    }
                    return false;
                default:
                    return mSelected != null;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (mSelected == null) return;
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    mDx = e.getX() - mDownX;
                    mDy = e.getY() - mDownY;
                    // The canvas passed here is null, where AndroidX calls onChildDraw from its
                    // decoration's onDraw with the RecyclerView's canvas.
                    mCallback.onChildDraw(null, rv, mSelected, mDx, mDy, mActionState, true);
                    if (mActionState == ACTION_STATE_DRAG) moveIfNecessary(e);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Only distance counts here: a swipe succeeds past width × threshold (0.5 ×
                    // 1080 = 540 px). No fling velocity is checked, though AndroidX also accepts
                    // one. The view snaps back through clearView before onSwiped, where AndroidX
                    // animates it out first.
                    if (mActionState == ACTION_STATE_SWIPE && e.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(mDx) > rv.getWidth() * mCallback.getSwipeThreshold(mSelected)) {
                        RecyclerView.ViewHolder h = mSelected;
                        int dir = mDx > 0 ? RIGHT : LEFT;
                        select(null, ACTION_STATE_IDLE);
                        mCallback.onSwiped(h, dir);
                    } else {
                        // The view is reset at once, where AndroidX animates it back into place.
                        select(null, ACTION_STATE_IDLE);
                    }
                    mDownHolder = null;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            if (disallowIntercept) select(null, ACTION_STATE_IDLE);
        }
    };

    public ItemTouchHelper(Callback callback) {
        mCallback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) return;
        if (mRecyclerView != null) {
            mRecyclerView.removeItemDecoration(this);
            mRecyclerView.removeOnItemTouchListener(mTouchListener);
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            mSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
            recyclerView.addItemDecoration(this);
            recyclerView.addOnItemTouchListener(mTouchListener);
        }
    }

    private void select(RecyclerView.ViewHolder selected, int actionState) {
        if (selected == mSelected && actionState == mActionState) return;
        if (mSelected != null) {
            RecyclerView.ViewHolder prev = mSelected;
            mSelected = null;
            mCallback.clearView(mRecyclerView, prev);
        }
        mSelected = selected;
        mActionState = actionState;
        mDx = mDy = 0;
        mCallback.onSelectedChanged(selected, actionState);
        if (mRecyclerView != null) mRecyclerView.invalidate();
    }

    private void moveIfNecessary(MotionEvent e) {
        RecyclerView rv = mRecyclerView;
        View over = null;
        for (int i = rv.getChildCount() - 1; i >= 0; i--) {
            View c = rv.getChildAt(i);
            if (c == mSelected.itemView) continue;
            if (e.getX() >= c.getLeft() && e.getX() <= c.getRight() && e.getY() >= c.getTop() && e.getY() <= c.getBottom()) {
                over = c;
                break;
            }
        }
        if (over == null) return;
        RecyclerView.ViewHolder target = rv.getChildViewHolder(over);
        // Any child under the finger counts as a drop target. getMoveThreshold and
        // getBoundingBoxMargin are never consulted, unlike in AndroidX.
        if (target == null || !mCallback.canDropOver(rv, mSelected, target)) return;
        int from = mSelected.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (mCallback.onMove(rv, mSelected, target)) {
            mCallback.onMoved(rv, mSelected, from, target, to, (int) e.getX(), (int) e.getY());
            mDownX = e.getX();
            mDownY = e.getY();
        }
    }

    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        // The drag flags are not checked here, where AndroidX's startDrag returns without dragging
        // when the callback allows no drag.
        if (mRecyclerView == null || viewHolder.itemView.getParent() != mRecyclerView) return;
        mDownX = mDownX == 0 ? viewHolder.itemView.getLeft() : mDownX;
        select(viewHolder, ACTION_STATE_DRAG);
    }

    public void startSwipe(RecyclerView.ViewHolder viewHolder) {
        if (mRecyclerView == null || viewHolder.itemView.getParent() != mRecyclerView) return;
        select(viewHolder, ACTION_STATE_SWIPE);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.setEmpty();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mSelected != null) mCallback.onChildDrawOver(c, parent, mSelected, mDx, mDy, mActionState, true);
    }
}
