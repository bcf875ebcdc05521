/*
 * Lays the adapter's item views in a row inside one horizontal LinearLayout, which is the scroll
 * view's only child. setAdapter moves the data-set observer from the old adapter to the new one
 * and then rebuilds. Each later change or invalidation of the data rebuilds again. A rebuild drops
 * every item view, asks the adapter for new ones and wires each to report its own position.
 */
package com.obdario.view.custom.scrollview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A sideways-scrolling row of the adapter's items (a profile's photo / post strip). It rebuilds
 * when the adapter's data changes; tapping an item calls the listener with its position.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    /**
     * Created in the constructor and never replaced, so every item view lives here.
     */
    private final LinearLayout container;
    private ListAdapter adapter;
    private OnItemClickListener listener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public MyHorizontalScrollView(Context context) {
        this(context, null);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first, so its later changes stop rebuilding this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    private void rebuild() {
        container.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // convertView is always null, so the adapter makes a fresh view each time and nothing
            // is recycled.
            View item = adapter.getView(i, null, container);
            // The listener is read at click time, so one set after the adapter still gets clicks;
            // position is the index at build time, e.g. the third item reports 2.
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(v, position);
                }
            });
            container.addView(item);
        }
    }
}
