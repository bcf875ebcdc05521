package com.obdario.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obdario.common.AppStateManager;

import java.io.File;

/**
 * Opens each user's own database (file "&lt;userid&gt;_users.db" in the app's databases folder, the same file the
 * app's DAOs use) and hands out its open SQLiteDatabase. The same user gets the same object while it stays open,
 * so callers can tell by reference whether the database they hold is still the current one; another user's id
 * closes the previous user's connection and opens the new one.
 */
public final class DatabaseManager {

    /** Suffix of the per-user database file. */
    public static final String USER_DB_NAME = "_users.db";

    private static final DatabaseManager INSTANCE = new DatabaseManager();

    private String openUserId;
    private SQLiteDatabase openDatabase;

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    /** The database file name of the user. */
    public static String databaseName(String userId) {
        return (userId == null ? "" : userId) + USER_DB_NAME;
    }

    /** The user's open database (writable), or null without a user or a context. */
    public synchronized SQLiteDatabase getDatabase(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        if (openDatabase != null && openDatabase.isOpen() && userId.equals(openUserId)) {
            return openDatabase;
        }
        Context context = AppStateManager.getInstance().getContext();
        if (context == null) {
            return null;
        }
        close();
        File file = context.getDatabasePath(databaseName(userId));
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        openDatabase = SQLiteDatabase.openOrCreateDatabase(file, null);
        openUserId = userId;
        return openDatabase;
    }

    /** Closes the open database (at logout). */
    public synchronized void close() {
        if (openDatabase != null && openDatabase.isOpen()) {
            openDatabase.close();
        }
        openDatabase = null;
        openUserId = null;
    }
}
