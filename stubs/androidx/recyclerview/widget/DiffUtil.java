// Stands in for AndroidX recyclerview (androidx.recyclerview.widget.DiffUtil): the difference between two
// lists (a longest common subsequence of "same item" pairs), dispatched as removals, insertions and changes.
package androidx.recyclerview.widget;

import java.util.ArrayList;
import java.util.List;

public class DiffUtil {
    private DiffUtil() {
    }

    public abstract static class Callback {
        public abstract int getOldListSize();

        public abstract int getNewListSize();

        public abstract boolean areItemsTheSame(int oldItemPosition, int newItemPosition);

        public abstract boolean areContentsTheSame(int oldItemPosition, int newItemPosition);

        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            return null;
        }
    }

    public abstract static class ItemCallback<T> {
        public abstract boolean areItemsTheSame(T oldItem, T newItem);

        public abstract boolean areContentsTheSame(T oldItem, T newItem);

        public Object getChangePayload(T oldItem, T newItem) {
            return null;
        }
    }

    public static DiffResult calculateDiff(Callback cb) {
        return calculateDiff(cb, true);
    }

    /**
     * detectMoves is ignored, so the result holds only matched pairs. onMoved is never dispatched,
     * and a moved item shows up as a removal plus an insertion, where AndroidX with detectMoves
     * true reports a move. areItemsTheSame is called once for every old/new pair while the table
     * is filled.
     */
    public static DiffResult calculateDiff(Callback cb, boolean detectMoves) {
        int n = cb.getOldListSize();
        int m = cb.getNewListSize();
        int[][] lcs = new int[n + 1][m + 1];
        for (int i = n - 1; i >= 0; i--) {
            for (int j = m - 1; j >= 0; j--) {
                if (cb.areItemsTheSame(i, j)) lcs[i][j] = lcs[i + 1][j + 1] + 1;
                else lcs[i][j] = Math.max(lcs[i + 1][j], lcs[i][j + 1]);
            }
        }
        List<int[]> pairs = new ArrayList<>(); // {old, new}
        int i = 0, j = 0;
        while (i < n && j < m) {
            if (cb.areItemsTheSame(i, j) && lcs[i][j] == lcs[i + 1][j + 1] + 1) {
                pairs.add(new int[]{i, j});
                i++;
                j++;
            } else if (lcs[i + 1][j] >= lcs[i][j + 1]) {
                i++;
            } else {
                j++;
            }
        }
        return new DiffResult(cb, pairs, n, m);
    }

    public static class DiffResult {
        public static final int NO_POSITION = -1;
        private final Callback cb;
        private final List<int[]> pairs;
        private final int oldSize, newSize;

        DiffResult(Callback cb, List<int[]> pairs, int oldSize, int newSize) {
            this.cb = cb;
            this.pairs = pairs;
            this.oldSize = oldSize;
            this.newSize = newSize;
        }

        /**
         * A position outside the list gives NO_POSITION here, where AndroidX throws
         * IndexOutOfBoundsException.
         */
        public int convertOldPositionToNew(int oldListPosition) {
            for (int[] p : pairs) if (p[0] == oldListPosition) return p[1];
            return NO_POSITION;
        }

        public int convertNewPositionToOld(int newListPosition) {
            for (int[] p : pairs) if (p[1] == newListPosition) return p[0];
            return NO_POSITION;
        }

        public void dispatchUpdatesTo(final RecyclerView.Adapter adapter) {
            dispatchUpdatesTo(new ListUpdateCallback() {
                @Override
                public void onInserted(int position, int count) {
                    adapter.notifyItemRangeInserted(position, count);
                }

                @Override
                public void onRemoved(int position, int count) {
                    adapter.notifyItemRangeRemoved(position, count);
                }

                @Override
                public void onMoved(int fromPosition, int toPosition) {
                    adapter.notifyItemMoved(fromPosition, toPosition);
                }

                @Override
                public void onChanged(int position, int count, Object payload) {
                    adapter.notifyItemRangeChanged(position, count, payload);
                }
            });
        }

        public void dispatchUpdatesTo(ListUpdateCallback updateCallback) {
            // From the end backwards, so the positions before the part being handled are still the old ones:
            // for each matched pair, a changed item is reported, then the gap before it (unmatched old items
            // removed, unmatched new items inserted).
            for (int k = pairs.size(); k >= 0; k--) {
                int endOld, endNew;
                if (k < pairs.size()) {
                    int[] p = pairs.get(k);
                    endOld = p[0];
                    endNew = p[1];
                    if (!cb.areContentsTheSame(p[0], p[1])) {
                        // Each changed item is reported on its own, where AndroidX batches
                        // adjacent changes that have an equal payload into one range.
                        updateCallback.onChanged(p[0], 1, cb.getChangePayload(p[0], p[1]));
                    }
                } else {
                    endOld = oldSize;
                    endNew = newSize;
                }
                int prevOld = k > 0 ? pairs.get(k - 1)[0] + 1 : 0;
                int prevNew = k > 0 ? pairs.get(k - 1)[1] + 1 : 0;
                if (endOld - prevOld > 0) updateCallback.onRemoved(prevOld, endOld - prevOld);
                if (endNew - prevNew > 0) updateCallback.onInserted(prevOld, endNew - prevNew);
            }
        }
    }
}
