/*
 * Lists blocked users in a ListView, building each row in code as two stacked TextViews for
 * nickname and signature. The data list is never null, because the constructor and setData replace
 * null with an empty list.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.nearby.entity.UserBaseInfo;

import java.util.ArrayList;
import java.util.List;

/** The blacklist: one row per blocked user (name and signature). */
public class BlackListAdapter extends BaseAdapter {
    private final Context context;
    private List<UserBaseInfo> data;

    public BlackListAdapter(Context context, List<UserBaseInfo> data) {
        this.context = context;
        // Because null becomes an empty list, getCount and getItem need no null checks.
        this.data = data == null ? new ArrayList<UserBaseInfo>() : data;
    }

    public void setData(List<UserBaseInfo> data) {
        this.data = data == null ? new ArrayList<UserBaseInfo>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public UserBaseInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever setData replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only rows built by this method are LinearLayouts holding two TextViews; other views are
        // ignored and a fresh row is built.
        LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.addView(new TextView(context));
            row.addView(new TextView(context));
        }
        UserBaseInfo user = getItem(position);
        ((TextView) row.getChildAt(0)).setText(user.getNickname());
        ((TextView) row.getChildAt(1)).setText(user.getSigntext() == null ? "" : user.getSigntext());
        return row;
    }
}
