package com.obdario.core.base;

import android.app.Application;
import android.content.Intent;

import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.more.view.PhotosActivity;
import com.obdario.user.model.UserPhotos;
import com.rensavio.android.sdk.config.base.SdkConfig;

/**
 * Opens a user's photos in the photo viewer (PhotosActivity) at a position. from tells the
 * viewer where it was opened from (its KEY_PHOTOS_FROM_INDEX: 1 a post, 2 a profile, 6 the
 * "about me" page...).
 */
public final class AlbumNavigator {

    private AlbumNavigator() {
    }

    private static void start(UserPhotos photos, int position, String nickname, int from) {
        Application app = SdkConfig.getApplication();
        if (app == null || photos == null) {
            return;
        }
        Intent intent = new Intent(app, PhotosActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("userPhotos", photos);
        intent.putExtra("curretPage", Math.max(0, position));
        intent.putExtra("KEY_PHOTOS_FROM_INDEX", from);
        if (nickname != null) {
            intent.putExtra("userNickname", nickname);
        }
        app.startActivity(intent);
    }

    /** A user's album at position; nickname is the owner's name. */
    public static void openAlbum(UserPhotos photos, int position, String nickname, int from) {
        start(photos, position, nickname, from);
    }

    public static void openPhotoBrowser(UserPhotos photos, int position, String nickname, int from) {
        start(photos, position, nickname, from);
    }

    public static void startAlbumPreview(UserPhotos photos, int position, String nickname, int from) {
        start(photos, position, nickname, from);
    }

    /**
     * The pictures of a post at position; mode 0 shows them as they are; the post's author's
     * nickname is the viewer's title.
     */
    public static void openPhotos(UserPhotos photos, int position, int from, int mode, BlogEntity blog) {
        start(photos, position, blog == null ? null : blog.getRemarkAndNickname(), from);
    }
}
