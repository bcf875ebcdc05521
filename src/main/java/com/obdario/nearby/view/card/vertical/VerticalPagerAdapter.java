/*
 * Base adapter for a pager, following the pager-adapter contract: each ViewGroup callback forwards
 * to a deprecated View overload, so subclasses may override either form. Besides the ordinary
 * DataSetObservers it holds one pager observer, set through the package-private
 * setViewPagerObserver, which notifyDataSetChanged informs first.
 */
package com.obdario.nearby.view.card.vertical;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class VerticalPagerAdapter {
    private final DataSetObservable observable = new DataSetObservable();
    private DataSetObserver observer;
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    public VerticalPagerAdapter() {
    }

    public abstract int getCount();

    public void startUpdate(ViewGroup container) {
        this.startUpdate((View) container);
    }

    @Deprecated
    public void startUpdate(View container) {
    }

    /**
     * A subclass must override this or the View overload below; otherwise the call ends in
     * UnsupportedOperationException.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        return this.instantiateItem((View) container, position);
    }

    @Deprecated
    public Object instantiateItem(View container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    /**
     * Same rule as instantiateItem: without an override this throws.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        this.destroyItem((View) container, position, object);
    }

    @Deprecated
    public void destroyItem(View container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        this.setPrimaryItem((View) container, position, object);
    }

    @Deprecated
    public void setPrimaryItem(View container, int position, Object object) {
    }

    public void finishUpdate(ViewGroup container) {
        this.finishUpdate((View) container);
    }

    @Deprecated
    public void finishUpdate(View container) {
    }

    public abstract boolean isViewFromObject(View view, Object object);

    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * The default -1 equals POSITION_UNCHANGED; AvatarPagerAdapter overrides it with
     * POSITION_NONE.
     */
    public int getItemPosition(Object object) {
        return -1;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        this.observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        this.observable.unregisterObserver(observer);
    }

    /**
     * Synchronized with notifyDataSetChanged, so a notification sees either the old or the new
     * pager observer; passing null detaches it.
     */
    void setViewPagerObserver(DataSetObserver observer) {
        synchronized (this) {
            this.observer = observer;
        }
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public float getPageWidth(int position) {
        return 1.0F;
    }

    /**
     * The pager observer is called inside the lock and before the registered observers, which are
     * notified outside it.
     */
    public void notifyDataSetChanged() {
        synchronized (this) {
            if (this.observer != null) {
                this.observer.onChanged();
            }
        }

        this.observable.notifyChanged();
    }
}
