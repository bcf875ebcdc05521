package com.obdario.common.util;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Refreshes only what changed in a list: compares the adapter's current items with the new ones and tells the
 * adapter which rows were inserted, removed, moved or changed. Items are the same when they are equal or of the
 * same class with the same content; contents are compared by their JSON form, so plain beans work without
 * equals. The caller puts the new items into the adapter's list right after.
 */
public class DiffCallback extends DiffUtil.Callback {

    private static final Gson GSON = new Gson();

    private final List<?> oldItems;
    private final List<?> newItems;

    public DiffCallback(List<?> oldItems, List<?> newItems) {
        this.oldItems = oldItems == null ? new ArrayList<>() : new ArrayList<>(oldItems);
        this.newItems = newItems == null ? new ArrayList<>() : new ArrayList<>(newItems);
    }

    /** Tells the adapter how oldItems became newItems. */
    public static void apply(List<?> oldItems, List<?> newItems, RecyclerView.Adapter<?> adapter) {
        if (adapter == null) {
            return;
        }
        DiffUtil.calculateDiff(new DiffCallback(oldItems, newItems), true).dispatchUpdatesTo(adapter);
    }

    public static void notifyDiff(List<?> oldItems, List<?> newItems, RecyclerView.Adapter<?> adapter) {
        apply(oldItems, newItems, adapter);
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Object a = oldItems.get(oldItemPosition);
        Object b = newItems.get(newItemPosition);
        if (a == b || (a != null && a.equals(b))) {
            return true;
        }
        return a != null && b != null && a.getClass() == b.getClass() && sameJson(a, b);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Object a = oldItems.get(oldItemPosition);
        Object b = newItems.get(newItemPosition);
        if (a == b) {
            return true;
        }
        return a != null && b != null && a.getClass() == b.getClass() && sameJson(a, b);
    }

    private static boolean sameJson(Object a, Object b) {
        try {
            return GSON.toJson(a).equals(GSON.toJson(b));
        } catch (RuntimeException e) {
            return false;
        }
    }
}
