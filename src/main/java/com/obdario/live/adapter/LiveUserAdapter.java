package com.obdario.live.adapter;

import android.content.Context;

import com.obdario.common.interfaces.ActionCallback;
import com.obdario.live.entity.LiveUsersEntity;

import java.util.List;

/** The room's online viewer row (avatars) under the name the live screen uses; setData replaces the list. */
public class LiveUserAdapter extends LiveUsersAdapter {
    public LiveUserAdapter(Context context, List<LiveUsersEntity> users, ActionCallback callback) {
        super(context, users, callback);
    }
}
