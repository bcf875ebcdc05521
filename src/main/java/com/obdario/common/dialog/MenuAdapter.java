/*
 * Supplies the rows of a menu list. Each row is a plain TextView, reused when the list passes one
 * back. The title gets a dot appended when tips are switched on and the item's tip type is still
 * marked in CustomzieHelp. Rows that can't be clicked are drawn gray.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The rows of a {@link CustomizeDialogMenu}: each item's title, with a "new" mark when tips are shown. */
public class MenuAdapter extends BaseAdapter {

    private final Context context;
    private List<MenuItem> items = new ArrayList<>();
    private boolean tipVisible;

    public MenuAdapter(Context context, List<MenuItem> items) {
        this.context = context;
        setItems(items);
    }

    public void setItems(List<MenuItem> items) {
        // A null list becomes an empty one, so getCount returns 0 instead of failing. The list
        // passed in is kept as is, not copied.
        this.items = items != null ? items : new ArrayList<MenuItem>();
        notifyDataSetChanged();
    }

    public void setTipVisible(Boolean visible) {
        // A null Boolean counts as false, which avoids a NullPointerException from unboxing it.
        this.tipVisible = visible != null && visible;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the item's own id, so the cancel row reports MenuItem.ID_CANCEL (-1).
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled TextView is reused; anything else gets a fresh view.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                context.getResources().getDisplayMetrics());
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        MenuItem item = items.get(position);
        String title = item.title == null ? "" : item.title;
        // The dot needs both the adapter flag and the stored mark. Type NONE never shows one,
        // because isNewTip returns false for it.
        if (tipVisible && CustomzieHelp.isNewTip(item.newTipType)) {
            title = title + " ●";
        }
        row.setText(title);
        row.setTextColor(item.clickable ? Color.BLACK : Color.GRAY);
        return row;
    }
}
