/*
 * Keeps guard records as rows of JSON in a SQLite database of their own per user id, one GuardDao
 * per id held in a static map. getInstance folds null into "" and builds the DAO only once per id.
 * Each DAO owns a SQLiteOpenHelper over the file "guard_<id>.db", whose onCreate makes the guard
 * table the first time the file is opened. insert and deleteByUser are synchronized on the
 * instance and write through the helper's writable database, also storing a null owner as "".
 */
package com.obdario.userdata.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.obdario.control.init.AppConfig;
import com.obdario.user.model.UserGuardInfo;

import java.util.HashMap;
import java.util.Map;

/** The guards of members' posts as last loaded, kept on the device per signed-in user. */
public class GuardDao {

    private static final String TABLE = "guard";
    /**
     * Keyed by user id with null folded to "", so getInstance(null) and getInstance("") share one
     * DAO and one database file.
     */
    private static final Map<String, GuardDao> INSTANCES = new HashMap<>();

    private final Helper helper;
    private final Gson gson = new Gson();

    private GuardDao(String userId) {
        // SQLiteOpenHelper opens or creates the file lazily, on the first getWritableDatabase
        // call, not here.
        helper = new Helper(AppConfig.appContext, "guard_" + userId + ".db");
    }

    public static synchronized GuardDao getInstance(String userId) {
        String key = userId == null ? "" : userId;
        GuardDao dao = INSTANCES.get(key);
        if (dao == null) {
            dao = new GuardDao(key);
            INSTANCES.put(key, dao);
        }
        return dao;
    }

    /** Forgets the guards stored for the member. */
    public synchronized void deleteByUser(String userId) {
        helper.getWritableDatabase().delete(TABLE, "owner = ?", new String[]{userId == null ? "" : userId});
    }

    /** Stores a guard of the member. */
    public synchronized long insert(String userId, UserGuardInfo info) {
        if (info == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("owner", userId == null ? "" : userId);
        values.put("guard_userid", info.getUserid());
        // The whole object is kept as Gson JSON, and guard_userid is copied out of it into its own
        // column.
        values.put("json", gson.toJson(info));
        // Returns the new row id, or -1 when SQLiteDatabase.insert fails, the same value the
        // null-info guard returns.
        return helper.getWritableDatabase().insert(TABLE, null, values);
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context, String name) {
            // Version 1 with no cursor factory; onCreate runs only when the file has no schema
            // yet.
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, owner TEXT, guard_userid TEXT, json TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
