package com.obdario.view;

import android.os.Bundle;

/** The extras of the screens ViewEventHelper opens. */
public final class ViewEventParamBuilder {

    public static final String KEY_USER_ID = "userid";
    public static final String KEY_IS_SELF = "isSelf";
    public static final String KEY_NICKNAME = "nickname";

    private ViewEventParamBuilder() {
    }

    /** A user's album: whose (userId), whether it is the signed-in user's, and the owner's name. */
    public static Bundle build(String userId, boolean isSelf, String nickname) {
        Bundle b = new Bundle();
        b.putString(KEY_USER_ID, userId == null ? "" : userId);
        b.putBoolean(KEY_IS_SELF, isSelf);
        b.putString(KEY_NICKNAME, nickname == null ? "" : nickname);
        return b;
    }

    public static Bundle buildUserPhotoParams(String userId, boolean isSelf, String nickname) {
        return build(userId, isSelf, nickname);
    }
}
