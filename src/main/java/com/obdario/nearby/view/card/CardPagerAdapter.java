package com.obdario.nearby.view.card;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.View;

/**
 * Card data source. Observers registered here are told of changes only through
 * notifyDataSetChanged.
 */
public abstract class CardPagerAdapter {

    private final DataSetObservable observable = new DataSetObservable();

    /**
     * Return the number of views available.
     */
    public abstract int getCount();

    /**
     * Hook method to bind data on demand
     *
     * @param view     The new view
     * @param position The position of the view
     */
    public abstract void updateItem(View view, int position);

    /**
     * Returns the data for a position. Its range is set by the subclass's counts.
     */
    public abstract Object getItem(int position);

    /**
     * Bounds of the given item view; null by default.
     */
    public Rect getItemBounds(View view) {
        return null;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }


    public abstract int getRealCount();
}
