package com.obdario.app.base;

import android.app.Activity;
import android.content.Intent;

import com.obdario.more.view.PhotosActivity;
import com.obdario.user.model.UserPhotos;

/**
 * Opens pictures in the photo viewer (PhotosActivity) for a result, e.g. to preview the pictures
 * of a post being written; the viewer answers the caller's requestCode.
 */
public final class ImagePreviewLauncher {

    private ImagePreviewLauncher() {
    }

    /**
     * Opens photos at position. from is the viewer's KEY_PHOTOS_FROM_INDEX; mode 0 previews;
     * extra, when not null, goes along as the "extra" value.
     */
    public static void open(Activity activity, int requestCode, UserPhotos photos, int position, int from, int mode, java.io.Serializable extra) {
        if (activity == null || photos == null) {
            return;
        }
        Intent intent = new Intent(activity, PhotosActivity.class);
        intent.putExtra("userPhotos", photos);
        intent.putExtra("curretPage", Math.max(0, position));
        intent.putExtra("KEY_PHOTOS_FROM_INDEX", from);
        if (extra != null) {
            intent.putExtra("extra", extra);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
