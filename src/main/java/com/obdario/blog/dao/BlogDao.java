package com.obdario.blog.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.obdario.control.init.AppConfig;
import com.obdario.dynamic.entity.BlogEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * The current user's posts that are still being published, kept on the device until their files
 * are uploaded: one row per post, keyed by its local id, holding the post as JSON.
 */
public class BlogDao {

    private static final Map<String, BlogDao> INSTANCES = new HashMap<>();

    private final Db db;
    private final Gson gson = new Gson();

    private BlogDao(String userId) {
        this.db = Db.get(userId);
    }

    /** The table of the given user; null when no user is signed in. */
    public static synchronized BlogDao getInstance(String userId) {
        if (userId == null || userId.length() == 0) {
            return null;
        }
        BlogDao dao = INSTANCES.get(userId);
        if (dao == null) {
            dao = new BlogDao(userId);
            INSTANCES.put(userId, dao);
        }
        return dao;
    }

    /** Keeps the post (a later insert with the same local id replaces it). */
    public synchronized long insert(BlogEntity entity) {
        if (entity == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("localid", entity.getLocalid() == null ? "" : entity.getLocalid());
        values.put("json", gson.toJson(entity));
        return db.getWritableDatabase().insertWithOnConflict(Db.TABLE_BLOG, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The post kept under this local id, or null. */
    public synchronized BlogEntity get(String localId) {
        Cursor c = db.getReadableDatabase().query(Db.TABLE_BLOG, new String[]{"json"}, "localid = ?",
                new String[]{localId}, null, null, null);
        try {
            return c.moveToFirst() ? gson.fromJson(c.getString(0), BlogEntity.class) : null;
        } finally {
            c.close();
        }
    }

    /** Forgets the post with this local id and its upload tasks. */
    public synchronized void delete(String localId) {
        SQLiteDatabase w = db.getWritableDatabase();
        w.delete(Db.TABLE_TASK, "task_type = ?", new String[]{localId});
        w.delete(Db.TABLE_BLOG, "localid = ?", new String[]{localId});
    }

    /** The per-user database of posts being published and their upload tasks. */
    static final class Db extends SQLiteOpenHelper {
        static final String TABLE_BLOG = "blog_local";
        static final String TABLE_TASK = "blog_task";
        private static final Map<String, Db> DBS = new HashMap<>();

        static synchronized Db get(String userId) {
            Db db = DBS.get(userId);
            if (db == null) {
                db = new Db(AppConfig.appContext, "blog_publish_" + userId + ".db");
                DBS.put(userId, db);
            }
            return db;
        }

        private Db(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_BLOG + " (localid TEXT PRIMARY KEY, json TEXT)");
            db.execSQL("CREATE TABLE " + TABLE_TASK + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "task_type TEXT, local_path TEXT, filetype INTEGER, json TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
