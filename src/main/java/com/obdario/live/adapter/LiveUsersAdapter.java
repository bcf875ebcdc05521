package com.obdario.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.live.entity.LiveUsersEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The horizontal row of the room's online viewers: one round avatar per user. A tap reports
 * ACTION_USER_CLICK with the user's id and entity to the callback.
 */
public class LiveUsersAdapter extends BaseAdapter {
    public static final int ACTION_USER_CLICK = 1;

    private final Context context;
    private final ActionCallback callback;
    private List<LiveUsersEntity> users;

    public LiveUsersAdapter(Context context, List<LiveUsersEntity> users, ActionCallback callback) {
        this.context = context;
        this.users = users != null ? users : new ArrayList<>();
        this.callback = callback;
    }

    public void setUsers(List<LiveUsersEntity> users) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView avatar;
        if (convertView instanceof ImageView) {
            avatar = (ImageView) convertView;
        } else {
            int size = (int) (36 * context.getResources().getDisplayMetrics().density);
            avatar = new ImageView(context);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            avatar.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        final LiveUsersEntity user = getItem(position);
        ImageLoader.getInstance().displayImage(user.getAvatar(), avatar);
        avatar.setContentDescription(user.getNickname());
        avatar.setOnClickListener(v -> {
            if (callback != null) callback.onAction(ACTION_USER_CLICK, user.getUserid(), user, null);
        });
        return avatar;
    }
}
