/*
 * Holds messages in arrival order and shows each one as a plain TextView. addMessage appends and
 * clear empties the list, and each refreshes the attached list view at once.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The room's message list: one text row per message, newest last. */
public class LiveMessageAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Final and owned here; callers change it only through addMessage and clear.
     */
    private final List<CharSequence> messages = new ArrayList<>();

    public LiveMessageAdapter(Context context) {
        this.context = context;
    }

    public void addMessage(CharSequence message) {
        messages.add(message);
        notifyDataSetChanged();
    }

    public void clear() {
        messages.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public CharSequence getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses any TextView handed back; setText with a CharSequence keeps any styled spans in
        // the message.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        text.setText(getItem(position));
        return text;
    }
}
