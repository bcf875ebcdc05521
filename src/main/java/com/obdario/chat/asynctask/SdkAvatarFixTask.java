package com.obdario.chat.asynctask;

import android.content.Context;

/**
 * Caches the chat partner's avatar bitmap as AvatarCacheTask does; lastAvatarKey remembers the user id + avatar
 * url cached last, so an unchanged avatar is not saved again.
 */
public class SdkAvatarFixTask extends AvatarCacheTask {
    /** userId + avatar url of the last avatar cached. */
    public static String lastAvatarKey = "";

    public SdkAvatarFixTask(Context context, String userId, String avatarUrl) {
        super(context, userId, avatarUrl);
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        super.onPostExecute(saved);
        if (Boolean.TRUE.equals(saved)) {
            lastAvatarKey = cachedKey;
        }
    }
}
