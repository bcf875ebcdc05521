/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseViewHolder): a
 * RecyclerView.ViewHolder that caches child views by id and wires child clicks to its BaseQuickAdapter's
 * OnItemChildClickListener / OnItemChildLongClickListener.
 */
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashSet;

/**
 * Of the library class's view setters, only setText is offered here; setters that
 * BaseRecyclerViewAdapterHelper's BaseViewHolder provides, such as setImageResource, setVisible or
 * setTextColor, are absent.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<>();
    private final LinkedHashSet<Integer> childLongClickViewIds = new LinkedHashSet<>();
    private BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /** Makes the child views report clicks to the adapter's OnItemChildClickListener. */
    public BaseViewHolder addOnClickListener(final int... viewIds) {
        for (int id : viewIds) {
            childClickViewIds.add(id);
            View view = getView(id);
            if (view == null) {
                continue;
            }
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(v -> {
                if (adapter == null || adapter.getOnItemChildClickListener() == null) {
                    return;
                }
                int position = clickPosition();
                if (position >= 0) {
                    adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, position);
                }
            });
        }
        return this;
    }

    /** Makes the child views report long clicks to the adapter's OnItemChildLongClickListener. */
    public BaseViewHolder addOnLongClickListener(final int... viewIds) {
        for (int id : viewIds) {
            childLongClickViewIds.add(id);
            View view = getView(id);
            if (view == null) {
                continue;
            }
            if (!view.isLongClickable()) {
                view.setLongClickable(true);
            }
            view.setOnLongClickListener(v -> {
                if (adapter == null || adapter.getOnItemChildLongClickListener() == null) {
                    return false;
                }
                int position = clickPosition();
                return position >= 0 && adapter.getOnItemChildLongClickListener().onItemChildLongClick(adapter, v, position);
            });
        }
        return this;
    }

    /** Data position of this row (layout position less the header row), or -1. */
    private int clickPosition() {
        int position = getLayoutPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = getAdapterPosition();
        }
        if (position == RecyclerView.NO_POSITION) {
            return -1;
        }
        return position - adapter.getHeaderLayoutCount();
    }

    protected BaseViewHolder setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
        return this;
    }
}
