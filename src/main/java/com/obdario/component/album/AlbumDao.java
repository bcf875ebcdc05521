package com.obdario.component.album;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each user's photo album (the list the server sent, as JSON) on the device, so the
 * profile page can show it before the network answers. Rows are read back as the given class.
 */
public final class AlbumDao {
    private static final String PREFS = "user_album_cache";

    private AlbumDao() {
    }

    private static SharedPreferences prefs() {
        Context context = ApplicationBase.instance;
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Stores the album of a user (a JSON array of photos), replacing what was kept. */
    public static void saveAlbumJson(String userId, String jsonArray) {
        SharedPreferences p = prefs();
        if (p == null || userId == null) {
            return;
        }
        p.edit().putString(userId, jsonArray == null ? "[]" : jsonArray).apply();
    }

    /** Stores the album of a user, replacing what was kept. */
    public static void saveAlbums(String userId, List<?> albums) {
        saveAlbumJson(userId, new Gson().toJson(albums == null ? new ArrayList<Object>() : albums));
    }

    public static void deleteByUserId(String userId) {
        SharedPreferences p = prefs();
        if (p != null && userId != null) {
            p.edit().remove(userId).apply();
        }
    }

    /** The album kept for the user, each photo read as type; empty when none is kept. */
    public static <T> ArrayList<T> queryByUserId(Class<T> type, String userId) {
        ArrayList<T> list = new ArrayList<>();
        SharedPreferences p = prefs();
        if (p == null || userId == null) {
            return list;
        }
        String json = p.getString(userId, null);
        if (json == null || json.isEmpty()) {
            return list;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            if (element.isJsonArray()) {
                Gson gson = new Gson();
                JsonArray array = element.getAsJsonArray();
                for (JsonElement item : array) {
                    list.add(gson.fromJson(item, type));
                }
            }
        } catch (RuntimeException e) {
            list.clear();
        }
        return list;
    }

    public static <T> ArrayList<T> queryList(Class<T> type, String userId) {
        return queryByUserId(type, userId);
    }

    public static <T> ArrayList<T> queryAll(Class<T> type, String userId) {
        return queryByUserId(type, userId);
    }
}
