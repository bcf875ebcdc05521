package com.obdario.chat.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves the chat partner's avatar bitmap into the app's cache (avatar_<userId>.png), so the chat can show it
 * offline. cachedKey remembers which user id + avatar url was cached last, so an unchanged avatar is not saved
 * again.
 */
public class AvatarCacheTask extends AsyncTask<Bitmap, Integer, Boolean> {
    /** userId + avatar url of the last avatar cached. */
    public static String cachedKey = "";

    private final File cacheDir;
    private final String userId;
    private final String avatarUrl;

    public AvatarCacheTask(Context context, String userId, String avatarUrl) {
        this.cacheDir = context.getCacheDir();
        this.userId = userId == null ? "" : userId;
        this.avatarUrl = avatarUrl == null ? "" : avatarUrl;
    }

    /** The file the avatar of userId is cached in. */
    public static File avatarFile(Context context, String userId) {
        return new File(context.getCacheDir(), "avatar_" + userId + ".png");
    }

    public AvatarCacheTask start(Bitmap... bitmaps) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bitmaps);
        return this;
    }

    @Override
    protected Boolean doInBackground(Bitmap... bitmaps) {
        if (bitmaps == null || bitmaps.length == 0 || bitmaps[0] == null || userId.length() == 0) {
            return false;
        }
        File file = new File(cacheDir, "avatar_" + userId + ".png");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmaps[0].compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing more to do
                }
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        if (Boolean.TRUE.equals(saved)) {
            cachedKey = userId + avatarUrl;
        }
    }
}
