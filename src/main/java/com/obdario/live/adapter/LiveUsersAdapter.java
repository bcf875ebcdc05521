/*
 * Builds every viewer cell in code instead of inflating a layout. A cell is a vertical
 * LinearLayout with the avatar at child 0 and the name at child 1, and getView reuses any
 * LinearLayout it is handed. setUsers and setData only swap the list and do not call
 * notifyDataSetChanged, so the caller must call it for the row to redraw.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.live.entity.LiveUsersEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The horizontal row of the room's online viewers: one round avatar per user with the user's name. A tap reports
 * ACTION_USER_CLICK with the user's entity and id to the callback.
 */
public class LiveUsersAdapter extends BaseAdapter {
    public static final int ACTION_USER_CLICK = 101;

    private final Context context;
    private final ActionCallback callback;
    private List<LiveUsersEntity> users;

    public LiveUsersAdapter(Context context, List<LiveUsersEntity> users, ActionCallback callback) {
        this.context = context;
        // A null list becomes an empty one, so getCount and getItem never see null; setUsers keeps
        // the same rule.
        this.users = users != null ? users : new ArrayList<>();
        this.callback = callback;
    }

    public void setUsers(List<LiveUsersEntity> users) {
        // The caller's list is stored as given rather than copied, so later edits to it show up in
        // the adapter at the next redraw.
        this.users = users != null ? users : new ArrayList<>();
    }

    public void setData(List<LiveUsersEntity> users) {
        setUsers(users);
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
        // The position doubles as the id, so ids follow the order of the list and not the users
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        // Any LinearLayout is taken as a cell built below, with the avatar at index 0 and a
        // TextView at index 1.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            // Converts 36 dp to pixels for a square avatar; at density 2.0 this gives 72 px.
            int size = (int) (36 * context.getResources().getDisplayMetrics().density);
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            ImageView avatar = new ImageView(context);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(avatar, new LinearLayout.LayoutParams(size, size));
            row.addView(new TextView(context));
        }
        final LiveUsersEntity user = getItem(position);
        ImageView avatar = (ImageView) row.getChildAt(0);
        ImageLoader.getInstance().displayImage(user.getAvatar(), avatar);
        avatar.setContentDescription(user.getNickname());
        ((TextView) row.getChildAt(1)).setText(user.getNickname());
        // The listener is set again on every bind, so a reused cell reports the user it now shows
        // (the final user), not the one it showed before.
        row.setOnClickListener(v -> {
            if (callback != null) callback.onAction(ACTION_USER_CLICK, user, user.getUserid(), null);
        });
        return row;
    }
}
