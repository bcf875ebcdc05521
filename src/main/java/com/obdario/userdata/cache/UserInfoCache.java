/*
 * Keeps JSON objects in SharedPreferences files named by a prefix plus the logged-in user's id:
 * other users' profiles and the black list are keyed by the other user's id, and the owner's car
 * by the owner's own id. Object writes go through merge, which overlays the non-null fields of the
 * Gson form of the object onto the stored JSON. Single-field writers edit the stored object in
 * place. Reads parse the entry back with Gson. When ApplicationBase.instance is null, reads return
 * null or empty lists and writes do nothing.
 */
package com.obdario.userdata.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveCar;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.UserInfo;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The local cache of other users' profiles, kept per logged-in user in preferences as JSON (one entry per user
 * id), with the follow relation of each ("isfollowed": "0" none, "1" I follow, "2" follows me, "3" both, and the
 * date it changed) and the user's black list. Profiles are read back as UserInfo, MsUserInfoBean or
 * UserBaseInfo (same JSON fields).
 */
public class UserInfoCache {
    /**
     * Each prefix plus owner() names a separate preferences file, so two accounts on one device
     * never see each other's cache.
     */
    private static final String USERS = "user_info_cache_";
    private static final String BLACK = "user_black_cache_";
    private static final String CARS = "user_car_cache_";

    private final Gson gson = new Gson();

    private static Context context() {
        return ApplicationBase.instance;
    }

    /**
     * A null id is replaced so that prefix + owner() never yields the text "null" in the file
     * name.
     */
    private static String owner() {
        String id = UserManager.getInstance().getUserId();
        return id == null ? "" : id;
    }

    private static SharedPreferences prefs(String prefix) {
        return context().getSharedPreferences(prefix + owner(), Context.MODE_PRIVATE);
    }

    /**
     * Returns null for a null id, no context, no entry, or a value that fails to parse or is not a
     * JSON object; callers treat all of these as "not cached".
     */
    private JsonObject readJson(String prefix, String userId) {
        if (userId == null || context() == null) {
            return null;
        }
        String json = prefs(prefix).getString(userId, null);
        if (json == null) {
            return null;
        }
        try {
            return new JsonParser().parse(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void writeJson(String prefix, String userId, JsonObject json) {
        // An empty id is rejected here but not in readJson, so saving the car while no user id is
        // set stores nothing.
        if (userId == null || userId.length() == 0 || context() == null) {
            return;
        }
        // apply() updates the in-memory preferences at once and writes to disk later, so a read
        // right after sees the new value.
        prefs(prefix).edit().putString(userId, json.toString()).apply();
    }

    /** Merges the object's fields into the stored profile of userId. */
    private void merge(String prefix, String userId, Object data) {
        JsonObject stored = readJson(prefix, userId);
        if (stored == null) {
            stored = new JsonObject();
        }
        // Fields that are null in the incoming object keep their stored values, e.g. stored
        // {"name":"A","age":"3"} merged with name "B" and a null age gives {"name":"B","age":"3"}.
        JsonObject incoming = gson.toJsonTree(data).getAsJsonObject();
        for (Map.Entry<String, com.google.gson.JsonElement> e : incoming.entrySet()) {
            if (!e.getValue().isJsonNull()) {
                stored.add(e.getKey(), e.getValue());
            }
        }
        writeJson(prefix, userId, stored);
    }

    // ---- profiles ----

    public void save(UserInfo user) {
        // A user whose id is null passes this check but is dropped by writeJson.
        if (user != null) {
            merge(USERS, user.getUserid(), user);
        }
    }

    public void saveUserInfo(UserInfo user) {
        save(user);
    }

    /** Keeps the car the logged-in user bought. */
    public void save(LiveCar car) {
        if (car != null) {
            merge(CARS, owner(), car);
        }
    }

    public LiveCar getCar() {
        // The car lives in the owner's own CARS file under the owner's id, so there is at most one
        // per logged-in user.
        JsonObject json = readJson(CARS, owner());
        return json == null ? null : gson.fromJson(json, LiveCar.class);
    }

    public UserInfo queryUserInfo(String userId) {
        JsonObject json = readJson(USERS, userId);
        return json == null ? null : gson.fromJson(json, UserInfo.class);
    }

    /** The cached profile of userId (a UserInfo, which also serves as the common MsUserInfoBean), or null. */
    public UserInfo getUserInfo(String userId) {
        return queryUserInfo(userId);
    }

    public UserInfo getById(String userId) {
        return getUserInfo(userId);
    }

    /** Sets one field of the cached profile of userId (created when missing). */
    public void updateField(String userId, String key, String value) {
        // A null userId ends with nothing written, because writeJson returns early.
        JsonObject json = readJson(USERS, userId);
        if (json == null) {
            json = new JsonObject();
            json.addProperty("userid", userId);
        }
        json.addProperty(key, value);
        writeJson(USERS, userId, json);
    }

    /** One text field of the cached profile of userId, or null when it isn't stored. */
    public String getField(String userId, String key) {
        JsonObject json = readJson(USERS, userId);
        if (json == null || key == null || !json.has(key) || json.get(key).isJsonNull()) {
            return null;
        }
        // Numbers and booleans stored in the JSON come back as their text.
        return json.get(key).getAsString();
    }

    public boolean hasUser(String userId) {
        return readJson(USERS, userId) != null;
    }

    /**
     * Only the profile entry is removed; the user's black-list entry is separate.
     */
    public void removeUser(String userId) {
        if (userId != null && context() != null) {
            prefs(USERS).edit().remove(userId).apply();
        }
    }

    // ---- follow relation ----

    public void updateFollowState(String userId, String isFollowed, String date) {
        // Only isfollowed and follow_date are replaced; every other cached field of the profile is
        // kept.
        JsonObject json = readJson(USERS, userId);
        if (json == null) {
            json = new JsonObject();
            json.addProperty("userid", userId);
        }
        json.addProperty("isfollowed", isFollowed);
        json.addProperty("follow_date", date);
        writeJson(USERS, userId, json);
    }

    public void saveFollowState(String userId, String isFollowed, String date) {
        updateFollowState(userId, isFollowed, date);
    }

    public void updateFollow(String userId, String isFollowed, String date) {
        updateFollowState(userId, isFollowed, date);
    }

    public void updateFollowingCount(String userId, String following) {
        JsonObject json = readJson(USERS, userId);
        if (json == null) {
            json = new JsonObject();
            json.addProperty("userid", userId);
        }
        json.addProperty("following", following);
        writeJson(USERS, userId, json);
    }

    /** The cached users with this follow relation. */
    public List<UserBaseInfo> queryByRelation(String relation) {
        List<UserBaseInfo> list = new ArrayList<>();
        if (context() == null) {
            return list;
        }
        // Scans every profile the owner has cached, e.g. relation "3" returns each user stored
        // with isfollowed "3".
        for (Object value : prefs(USERS).getAll().values()) {
            try {
                JsonObject json = new JsonParser().parse(String.valueOf(value)).getAsJsonObject();
                // An entry whose isfollowed was stored as JSON null makes getAsString throw, so
                // the catch below skips it.
                if (json.has("isfollowed") && String.valueOf(relation).equals(json.get("isfollowed").getAsString())) {
                    list.add(gson.fromJson(json, UserBaseInfo.class));
                }
            } catch (RuntimeException ignored) {
                // a broken entry is skipped
            }
        }
        return list;
    }

    // ---- black list ----

    public void insert(UserBaseInfo user) {
        if (user != null) {
            merge(BLACK, user.getUserid(), user);
        }
    }

    public void updateDateline(String userId, String dateline) {
        // Only an existing black-list entry is changed; an unknown userId is ignored and no entry
        // is created.
        JsonObject json = readJson(BLACK, userId);
        if (json != null) {
            json.addProperty("dateline", dateline);
            writeJson(BLACK, userId, json);
        }
    }

    public void delete(String userId) {
        if (userId != null && context() != null) {
            prefs(BLACK).edit().remove(userId).apply();
        }
    }

    /** The black list. */
    public ArrayList<UserBaseInfo> queryAll() {
        ArrayList<UserBaseInfo> list = new ArrayList<>();
        if (context() == null) {
            return list;
        }
        // No sorting is done; the list follows the iteration order of the map getAll returns.
        for (Object value : prefs(BLACK).getAll().values()) {
            try {
                list.add(gson.fromJson(String.valueOf(value), UserBaseInfo.class));
            } catch (RuntimeException ignored) {
                // a broken entry is skipped
            }
        }
        return list;
    }
}
