/*
 * Keeps an account's copies of other users' details in that account's greenDAO database, opened
 * through DatabaseSession. One instance per owner id lives in a static map. save, get and delete
 * each go through db(), which returns null while the app context is unset or the owner id is
 * empty. On its first successful call per instance, db() also adds any BASE_COLUMNS the table
 * lacks. save writes a user as a delete followed by an insert, and get reads back only ext_json
 * and turns it into a UserInfo with Gson.
 */
package com.obdario.userdetail.db;

import android.database.Cursor;

import com.google.gson.Gson;
import com.obdario.control.init.AppConfig;
import com.obdario.user.model.UserInfo;
import com.rensavio.android.data.db.DBHelper;
import com.rensavio.android.data.db.DatabaseSession;

import org.greenrobot.greendao.database.Database;

import java.util.HashMap;
import java.util.Map;

/**
 * Details of other users seen by an account (nearby lists...), kept in table tab_user_detial of the account's
 * database "&lt;userid&gt;_users.db" (the database the nearby list DAO opens and joins on userid). The list
 * columns are set from the user's fields; the whole UserInfo is kept in ext_json.
 */
public final class UserDetailTable {
    public static final String TABLE_NAME = "tab_user_detial";
    /** Columns this table writes besides those of the DAO's schema. */
    private static final String[] BASE_COLUMNS = {"nickname", "avatar", "signtext", "age", "gender", "signsound",
            "distance", "signsoundtime"};
    private static final Map<String, UserDetailTable> INSTANCES = new HashMap<>();
    private final String ownerId;
    /**
     * Set once the column check has run, so later db() calls skip the per-column schema queries;
     * it belongs to this instance, one per owner id.
     */
    private boolean columnsChecked;

    private UserDetailTable(String ownerId) {
        this.ownerId = ownerId == null ? "" : ownerId;
    }

    public static synchronized UserDetailTable getInstance(String ownerId) {
        String key = ownerId == null ? "" : ownerId;
        UserDetailTable table = INSTANCES.get(key);
        if (table == null) {
            table = new UserDetailTable(key);
            INSTANCES.put(key, table);
        }
        return table;
    }

    private synchronized Database db() {
        // A null here makes save, get and delete do nothing, with no error.
        if (AppConfig.appContext == null || ownerId.isEmpty()) {
            return null;
        }
        // The file name is the owner id followed by DBHelper.USER_DB_NAME, which is the account's
        // own database.
        Database db = DatabaseSession.getInstance(AppConfig.appContext, ownerId + DBHelper.USER_DB_NAME)
                .getDaoMaster().getDatabase();
        if (!columnsChecked) {
            for (String c : BASE_COLUMNS) {
                if (!hasColumn(db, c)) {
                    // The new column is nullable text, so rows that already exist hold NULL in it.
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD " + c + " text");
                }
            }
            columnsChecked = true;
        }
        return db;
    }

    private static boolean hasColumn(Database db, String column) {
        // "limit 0" returns no rows, only the column names of the table's current schema.
        try (Cursor c = db.rawQuery("select * from " + TABLE_NAME + " limit 0", null)) {
            return c.getColumnIndex(column) >= 0;
        }
    }

    /** Stores (or replaces) the user's details under their user id. */
    public void save(UserInfo info) {
        Database db = db();
        if (db == null || info == null || info.getUserid() == null) {
            return;
        }
        // Deleting by userid first leaves at most one row per user, whatever key the table's
        // schema declares.
        db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE userid=?", new Object[]{info.getUserid()});
        // There are 22 placeholders: 21 fill the columns up to avatar_frame_image_anim, from_type
        // is always written as the literal 0, and the last takes ext_json. The argument array must
        // follow the column list in order.
        db.execSQL("INSERT INTO " + TABLE_NAME + " (userid, nickname, avatar, signtext, remark_nearby, age, gender,"
                        + " signsound, distance, signsoundtime, crown, registertime, location, nobility_level,"
                        + " truenameverify, avatar_verify, car_icon, is_red_name_list, super_num_level,"
                        + " avatar_frame_image, avatar_frame_image_anim, from_type, ext_json)"
                        + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,0,?)",
                new Object[]{info.getUserid(), info.getNickname(), info.getAvatar(), info.getSigntext(),
                        info.getRemark_nearby(), info.getAge(), info.getGender(), info.getSignsound(),
                        info.getDistance(), info.getSignsoundtime(), info.getCrown(), info.getRegistertime(),
                        info.getLocation(), info.getNobility_level(), info.getTruenameverify(),
                        info.getAvatar_verify(), info.getCar_icon(), info.getIs_red_name_list(),
                        info.getSuper_num_level(), info.getAvatar_frame_image(), info.getAvatar_frame_image_anim(),
                        new Gson().toJson(info)});
    }

    /** The details kept for a user, or null. */
    public UserInfo get(String userId) {
        Database db = db();
        if (db == null || userId == null) {
            return null;
        }
        try (Cursor c = db.rawQuery("SELECT ext_json FROM " + TABLE_NAME + " WHERE userid=?", new String[]{userId})) {
            // Only ext_json is read, so the list columns play no part in what comes back; an
            // unparsable ext_json throws a RuntimeException, which the catch below handles.
            return c.moveToFirst() ? new Gson().fromJson(c.getString(0), UserInfo.class) : null;
        } catch (RuntimeException e) {
            // A query failure or a JSON parse failure gives null, the same as a missing row;
            // failures inside db() are not covered because it runs outside the try.
            return null;
        }
    }

    public void delete(String userId) {
        Database db = db();
        if (db != null && userId != null) {
            db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE userid=?", new Object[]{userId});
        }
    }
}
