/*
 * Reads and writes a chat partner's input state in table user_behavior, keyed by to_userid, on a
 * database the caller hands in. The constructor creates the table if it is missing, so an instance
 * can be used straight away. A null database makes getBehavior return defaults and update return
 * false. getBehavior always returns an object, filled from the row when there is one, and update
 * rewrites the whole row.
 */
package com.obdario.userdata.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdario.user.model.UserBehavior;

/**
 * Keeps, per chat partner, what the user left in the chat's input (draft, input way, the message
 * being replied to) in the table user_behavior of the user's database.
 */
public class UserBehaviorDao {
    public static final String TABLE = "user_behavior";

    private final SQLiteDatabase db;
    private final Context context;

    public UserBehaviorDao(SQLiteDatabase db, Context context) {
        this.db = db;
        this.context = context;
        if (db != null) {
            // IF NOT EXISTS keeps repeated construction on the same database harmless; making
            // to_userid the PRIMARY KEY is what lets update replace a row rather than add a
            // second.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (to_userid TEXT PRIMARY KEY, draft TEXT, input_way INTEGER,"
                    + " is_reply INTEGER, reply_type INTEGER, reply_name TEXT, reply_content TEXT)");
        }
    }

    /** The partner's stored input state, or an empty one for the partner. */
    public UserBehavior getBehavior(String toUserId) {
        UserBehavior b = new UserBehavior();
        b.setToUserId(toUserId);
        // A partner with no row gets empty strings instead of null; the numeric fields keep
        // whatever UserBehavior starts them at.
        b.setDraft("");
        b.setReplyName("");
        b.setReplyContent("");
        if (db == null || toUserId == null) return b;
        Cursor c = db.query(TABLE, null, "to_userid=?", new String[]{toUserId}, null, null, null);
        try {
            // At most one row matches, since to_userid is the primary key; a NULL stored in a text
            // column overwrites the empty default with null.
            if (c.moveToFirst()) {
                b.setDraft(c.getString(c.getColumnIndexOrThrow("draft")));
                b.setInputWay(c.getInt(c.getColumnIndexOrThrow("input_way")));
                b.setIsReply(c.getInt(c.getColumnIndexOrThrow("is_reply")));
                b.setReplyType(c.getInt(c.getColumnIndexOrThrow("reply_type")));
                b.setReplyName(c.getString(c.getColumnIndexOrThrow("reply_name")));
                b.setReplyContent(c.getString(c.getColumnIndexOrThrow("reply_content")));
            }
        } finally {
            // Closing in finally means a missing column (getColumnIndexOrThrow) or any other throw
            // still releases the cursor.
            c.close();
        }
        return b;
    }

    /** Stores the partner's input state. */
    public boolean update(UserBehavior behavior) {
        if (db == null || behavior == null || behavior.getToUserId() == null) return false;
        ContentValues v = new ContentValues();
        v.put("to_userid", behavior.getToUserId());
        v.put("draft", behavior.getDraft());
        v.put("input_way", behavior.getInputWay());
        v.put("is_reply", behavior.getIsReply());
        v.put("reply_type", behavior.getReplyType());
        v.put("reply_name", behavior.getReplyName());
        v.put("reply_content", behavior.getReplyContent());
        // REPLACE drops any row with the same to_userid before inserting, so every column is
        // rewritten; the method returns false only when the insert reports -1.
        return db.insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }
}
