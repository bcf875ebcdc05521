/*
 * Keeps the editor's draft as strings in one private preferences file, publish_draft. Each save
 * writes a single key through apply, each getter reads its key back, and clear wipes the whole
 * file. Photos are stored as Gson JSON and the voice length as decimal text, so both are parsed
 * when read. If the application instance is not set, saves are dropped and getters return null, or
 * 0 for the voice length.
 */
package com.obdario.blog.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserPhotos;

/**
 * The draft of the post being written, kept in preferences so it comes back when the editor is opened again:
 * text, photos, video ("path#duration#..."), voice file and its length.
 */
public final class PublishCacheHelper {
    private static final String PREFS = "publish_draft";

    private PublishCacheHelper() {
    }

    private static SharedPreferences prefs() {
        Context context = ApplicationBase.instance;
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void put(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    private static String get(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? null : prefs.getString(key, null);
    }

    public static void saveText(String text) {
        put("text", text);
    }

    public static String getText() {
        return get("text");
    }

    public static void savePhotos(UserPhotos photos) {
        // Passing null to putString removes the key, so saving null photos erases the stored ones.
        put("photos", photos == null ? null : new Gson().toJson(photos));
    }

    public static UserPhotos getPhotos() {
        String json = get("photos");
        if (json == null) {
            return null;
        }
        // Stored JSON that cannot be parsed reads as no photos instead of throwing.
        try {
            return new Gson().fromJson(json, UserPhotos.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void saveVideoPath(String videoInfo) {
        put("video", videoInfo);
    }

    public static String getVideoPath() {
        return get("video");
    }

    /**
     * Path and length are two separate writes; for example, a 15-second clip is saved with the
     * text 15000.
     */
    public static void saveVoice(String path, long millis) {
        put("voice", path);
        put("voice_time", String.valueOf(millis));
    }

    public static String getVoicePath() {
        return get("voice");
    }

    public static long getVoiceTime() {
        // When nothing was saved, parseLong receives null and throws NumberFormatException, so a
        // missing or garbled length reads as 0.
        try {
            return Long.parseLong(get("voice_time"));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The post was published or thrown away. */
    public static void clear() {
        // Removes every key in publish_draft at once, so the text, photos, video and voice are
        // cleared together.
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
    }
}
