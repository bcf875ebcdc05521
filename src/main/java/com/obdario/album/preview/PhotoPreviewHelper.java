package com.obdario.album.preview;

import android.content.Intent;

import com.obdario.control.init.ApplicationBase;
import com.obdario.more.view.PhotosActivity;
import com.obdario.user.model.UserPhotos;

/** Opens a user's photos in the photo viewer (PhotosActivity) from anywhere in the app. */
public final class PhotoPreviewHelper {

    private PhotoPreviewHelper() {
    }

    /**
     * @param position the photo shown first
     * @param nickname whose photos they are
     * @param from     the viewer's KEY_PHOTOS_FROM_INDEX (2: an album)
     */
    public static void preview(UserPhotos photos, int position, String nickname, int from) {
        if (photos == null || ApplicationBase.instance == null) {
            return;
        }
        Intent intent = new Intent(ApplicationBase.instance, PhotosActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("userPhotos", photos);
        intent.putExtra("curretPage", Math.max(0, position));
        intent.putExtra("KEY_PHOTOS_FROM_INDEX", from);
        intent.putExtra("nickname", nickname == null ? "" : nickname);
        ApplicationBase.instance.startActivity(intent);
    }
}
