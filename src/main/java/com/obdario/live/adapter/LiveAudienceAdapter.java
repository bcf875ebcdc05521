/*
 * Supplies a list widget with the room's viewers: one horizontal row per entry, holding an avatar
 * loaded through ImageLoader and the nickname. setData swaps in the caller's list and refreshes.
 * getView builds a row once and later refills recycled rows with the next user.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.live.entity.LiveUsersEntity;

import java.util.ArrayList;
import java.util.List;

/** The room's audience list: one row per viewer with avatar and nickname. */
public class LiveAudienceAdapter extends BaseAdapter {
    private final Context context;
    private List<LiveUsersEntity> users = new ArrayList<>();

    public LiveAudienceAdapter(Context context) {
        this.context = context;
    }

    public LiveAudienceAdapter(Context context, List<LiveUsersEntity> users) {
        this.context = context;
        setData(users);
    }

    public void setData(List<LiveUsersEntity> users) {
        // The adapter keeps the caller's list itself rather than a copy, so later edits to it show
        // after the next notifyDataSetChanged. A null list becomes an empty one, giving a count of
        // zero.
        this.users = users != null ? users : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public LiveUsersEntity getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        ImageView avatar;
        TextView name;
        // A recycled row is assumed to be one built below, with the avatar at child 0 and the name
        // at child 1.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
            avatar = (ImageView) row.getChildAt(0);
            name = (TextView) row.getChildAt(1);
        } else {
            // Converts 40 dp to pixels: at density 2.0 the avatar is 80 px square and the name's
            // left padding is 80 / 4 = 20 px.
            int size = (int) (40 * context.getResources().getDisplayMetrics().density);
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            avatar = new ImageView(context);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(avatar, new LinearLayout.LayoutParams(size, size));
            name = new TextView(context);
            name.setPadding(size / 4, 0, 0, 0);
            row.addView(name);
        }
        LiveUsersEntity user = getItem(position);
        // Binding on every call replaces the avatar and name that a recycled row showed for an
        // earlier user.
        ImageLoader.getInstance().displayImage(user.getAvatar(), avatar);
        name.setText(user.getNickname());
        return row;
    }
}
