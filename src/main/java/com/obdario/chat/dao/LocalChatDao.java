package com.obdario.chat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** ChatUnreadDao in the table chat_unread of the user's database. */
public class LocalChatDao implements ChatUnreadDao {
    public static final String TABLE = "chat_unread";

    private final SQLiteDatabase db;
    private final Context context;

    public LocalChatDao(SQLiteDatabase db, Context context) {
        this.db = db;
        this.context = context;
        if (db != null) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                    + " (userid TEXT PRIMARY KEY, unread INTEGER DEFAULT 0, call_flag INTEGER DEFAULT 0, room_flag INTEGER DEFAULT 0)");
        }
    }

    private int read(String userId, String column) {
        if (db == null || userId == null) return 0;
        Cursor c = db.query(TABLE, new String[]{column}, "userid=?", new String[]{userId}, null, null, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    private void write(String userId, String column, int value) {
        if (db == null || userId == null) return;
        ContentValues v = new ContentValues();
        v.put(column, value);
        if (db.update(TABLE, v, "userid=?", new String[]{userId}) == 0) {
            v.put("userid", userId);
            db.insert(TABLE, null, v);
        }
    }

    @Override
    public int getUnreadCount(String chatUserId) {
        return read(chatUserId, "unread");
    }

    @Override
    public void saveUnreadCount(String chatUserId, int count) {
        write(chatUserId, "unread", Math.max(0, count));
    }

    @Override
    public void updateCallFlag(String chatUserId, int flag) {
        write(chatUserId, "call_flag", flag);
    }

    @Override
    public void updateRoomFlag(String chatUserId, int flag) {
        write(chatUserId, "room_flag", flag);
    }
}
