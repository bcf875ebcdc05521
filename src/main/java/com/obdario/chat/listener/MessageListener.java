package com.obdario.chat.listener;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * Keeps a chat's message list at its newest message when messages change: attached to the list and
 * its adapter after each load; onMessageChanged(true) refreshes the list and shows the last row.
 */
public class MessageListener {
    private ListView listView;
    private Context context;
    private BaseAdapter adapter;

    public void attach(ListView listView, Context context, BaseAdapter adapter) {
        this.listView = listView;
        this.context = context;
        this.adapter = adapter;
    }

    public void onMessageChanged(boolean scrollToEnd) {
        if (adapter == null || listView == null) return;
        adapter.notifyDataSetChanged();
        if (scrollToEnd && adapter.getCount() > 0) {
            final int last = adapter.getCount() - 1 + listView.getHeaderViewsCount();
            final ListView list = listView;
            list.post(new Runnable() {
                @Override
                public void run() {
                    list.setSelection(last);
                }
            });
        }
    }

    public void detach() {
        listView = null;
        context = null;
        adapter = null;
    }
}
