/*
 * Sets up the app's local SQLite schema through greenDAO and hands out sessions for working with
 * it. The static create and drop methods walk the same list of entity DAOs. The constructors
 * register each DAO class so that sessions can build DAOs for it, and the open helpers decide
 * whether to build or rebuild tables when the file is opened. openSession chains these steps:
 * helper, then a writable database, then the master, then a session.
 */
package com.rensavio.android.data.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 131).
 */
public class DatabaseDaoMaster extends AbstractDaoMaster {
    /**
     * The version is given both to the master and to the open helper, where SQLiteOpenHelper
     * checks it against the version stored in the file. Raising it, say from 131 to 132, makes the
     * next getWritableDb call onUpgrade(db, 131, 132) on an existing file.
     */
    public static final int SCHEMA_VERSION = 131;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) { // 创建表
        // The DAO lists here, in dropAllTables and in the constructor must stay in step, so a new
        // entity needs a line in all three. With ifNotExists true each statement becomes CREATE
        // TABLE IF NOT EXISTS; with false, a table that already exists makes the call throw.
        AccostEntityDao.createTable(db, ifNotExists);
        AdInfoEntityDao.createTable(db, ifNotExists);
        AppCacheEntityDao.createTable(db, ifNotExists);
        AppCacheOldEntityDao.createTable(db, ifNotExists);
        AppLogEntityDao.createTable(db, ifNotExists);
        AvatarAlbumEntityDao.createTable(db, ifNotExists);
        BlackUserEntityDao.createTable(db, ifNotExists);
        CallRightEntityDao.createTable(db, ifNotExists);
        // The chat message, chat user cache and daily draft DAOs expose their own named create and
        // drop methods instead of createTable and dropTable.
        ChatMessageEntityDao.createChatMessageTable(db, ifNotExists);
        ChatUserExtCacheEntityDao.createChatUserExtCacheTable(db, ifNotExists);
        CpDailyDraftEntityDao.createCpDailyDraftTable(db, ifNotExists);
        DataEntityDao.createTable(db, ifNotExists);
        DownloadEntityDao.createTable(db, ifNotExists);
        DynamicDraftEntityDao.createTable(db, ifNotExists);
        DynamicNoticeEntityDao.createTable(db, ifNotExists);
        ExpressionEntityDao.createTable(db, ifNotExists);
        FamilyMemberEntityDao.createTable(db, ifNotExists);
        FriendEntityDao.createTable(db, ifNotExists);
        FriendNewEntityDao.createTable(db, ifNotExists);
        GiftDownloadEntityDao.createTable(db, ifNotExists);
        LocalMessageIdEntityDao.createTable(db, ifNotExists);
        MessageCountEntityDao.createTable(db, ifNotExists);
        MessageIdEntityDao.createTable(db, ifNotExists);
        NearByUserEntityDao.createTable(db, ifNotExists);
        NewchatTopMessageEntityDao.createTable(db, ifNotExists);
        RechentMessageEntityDao.createTable(db, ifNotExists);
        RoomMessageEntityDao.createTable(db, ifNotExists);
        SoundTranslateEntityDao.createTable(db, ifNotExists);
        TaskBlogEntityDao.createTable(db, ifNotExists);
        TaskUpEntityDao.createTable(db, ifNotExists);
        UserBehaviorEntityDao.createTable(db, ifNotExists);
        UserEntityDao.createTable(db, ifNotExists);
        UserGuardEntityDao.createTable(db, ifNotExists);
        UserLocalEntityDao.createTable(db, ifNotExists);
        UserLoginEntityDao.createTable(db, ifNotExists);
        UserMsgConfigEntityDao.createTable(db, ifNotExists);
        UserServerDataEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true a table that is missing is skipped instead of raising an error, which
        // lets a partial or older schema be cleared.
        AccostEntityDao.dropTable(db, ifExists);
        AdInfoEntityDao.dropTable(db, ifExists);
        AppCacheEntityDao.dropTable(db, ifExists);
        AppCacheOldEntityDao.dropTable(db, ifExists);
        AppLogEntityDao.dropTable(db, ifExists);
        AvatarAlbumEntityDao.dropTable(db, ifExists);
        BlackUserEntityDao.dropTable(db, ifExists);
        CallRightEntityDao.dropTable(db, ifExists);
        ChatMessageEntityDao.dropChatMessageTable(db, ifExists);
        ChatUserExtCacheEntityDao.dropChatUserExtCacheTable(db, ifExists);
        CpDailyDraftEntityDao.dropCpDailyDraftTable(db, ifExists);
        DataEntityDao.dropTable(db, ifExists);
        DownloadEntityDao.dropTable(db, ifExists);
        DynamicDraftEntityDao.dropTable(db, ifExists);
        DynamicNoticeEntityDao.dropTable(db, ifExists);
        ExpressionEntityDao.dropTable(db, ifExists);
        FamilyMemberEntityDao.dropTable(db, ifExists);
        FriendEntityDao.dropTable(db, ifExists);
        FriendNewEntityDao.dropTable(db, ifExists);
        GiftDownloadEntityDao.dropTable(db, ifExists);
        LocalMessageIdEntityDao.dropTable(db, ifExists);
        MessageCountEntityDao.dropTable(db, ifExists);
        MessageIdEntityDao.dropTable(db, ifExists);
        NearByUserEntityDao.dropTable(db, ifExists);
        NewchatTopMessageEntityDao.dropTable(db, ifExists);
        RechentMessageEntityDao.dropTable(db, ifExists);
        RoomMessageEntityDao.dropTable(db, ifExists);
        SoundTranslateEntityDao.dropTable(db, ifExists);
        TaskBlogEntityDao.dropTable(db, ifExists);
        TaskUpEntityDao.dropTable(db, ifExists);
        UserBehaviorEntityDao.dropTable(db, ifExists);
        UserEntityDao.dropTable(db, ifExists);
        UserGuardEntityDao.dropTable(db, ifExists);
        UserLocalEntityDao.dropTable(db, ifExists);
        UserLoginEntityDao.dropTable(db, ifExists);
        UserMsgConfigEntityDao.dropTable(db, ifExists);
        UserServerDataEntityDao.dropTable(db, ifExists);
    }

    public DatabaseDaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's StandardDatabase adapter, so both
        // constructors share the registration path below.
        this(new StandardDatabase(db));
    }

    public DatabaseDaoMaster(Database db) {
        // The base class keeps the database and version. Each registerDaoClass call builds a
        // DaoConfig for that DAO and stores it in daoConfigMap, which sessions read to create
        // their DAOs. A DAO left out here cannot be obtained from a DaoSession.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AccostEntityDao.class);
        registerDaoClass(AdInfoEntityDao.class);
        registerDaoClass(AppCacheEntityDao.class);
        registerDaoClass(AppCacheOldEntityDao.class);
        registerDaoClass(AppLogEntityDao.class);
        registerDaoClass(AvatarAlbumEntityDao.class);
        registerDaoClass(BlackUserEntityDao.class);
        registerDaoClass(CallRightEntityDao.class);
        registerDaoClass(ChatMessageEntityDao.class);
        registerDaoClass(ChatUserExtCacheEntityDao.class);
        registerDaoClass(CpDailyDraftEntityDao.class);
        registerDaoClass(DataEntityDao.class);
        registerDaoClass(DownloadEntityDao.class);
        registerDaoClass(DynamicDraftEntityDao.class);
        registerDaoClass(DynamicNoticeEntityDao.class);
        registerDaoClass(ExpressionEntityDao.class);
        registerDaoClass(FamilyMemberEntityDao.class);
        registerDaoClass(FriendEntityDao.class);
        registerDaoClass(FriendNewEntityDao.class);
        registerDaoClass(GiftDownloadEntityDao.class);
        registerDaoClass(LocalMessageIdEntityDao.class);
        registerDaoClass(MessageCountEntityDao.class);
        registerDaoClass(MessageIdEntityDao.class);
        registerDaoClass(NearByUserEntityDao.class);
        registerDaoClass(NewchatTopMessageEntityDao.class);
        registerDaoClass(RechentMessageEntityDao.class);
        registerDaoClass(RoomMessageEntityDao.class);
        registerDaoClass(SoundTranslateEntityDao.class);
        registerDaoClass(TaskBlogEntityDao.class);
        registerDaoClass(TaskUpEntityDao.class);
        registerDaoClass(UserBehaviorEntityDao.class);
        registerDaoClass(UserEntityDao.class);
        registerDaoClass(UserGuardEntityDao.class);
        registerDaoClass(UserLocalEntityDao.class);
        registerDaoClass(UserLoginEntityDao.class);
        registerDaoClass(UserMsgConfigEntityDao.class);
        registerDaoClass(UserServerDataEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so two loads of the same key in one
        // session return the same object instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the scope, for example IdentityScopeType.None to turn the entity
        // cache off.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        /**
         * Abstract because onUpgrade is left to subclasses. SCHEMA_VERSION is always passed on, so
         * a helper cannot open the file at another version.
         */
        public SchemaOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is safe here because onCreate only runs on a database with no stored version,
            // where no tables are expected yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! */
    public static class UpgradeOpenHelper extends SchemaOpenHelper {
        public UpgradeOpenHelper(Context context, String name) {
            super(context, name);
        }

        public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // An upgrade from any old version takes the same path, so all rows in every listed
            // table are lost.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping comes first and uses ifExists true, so tables that an older schema never
            // had do not cause a failure.
            dropAllTables(db, true);
            // Re-creates the tables through the parent onCreate. Its ifNotExists false works
            // because every listed table was just dropped.
            onCreate(db);
        }
    }

    /**
     * Creates a new database and a session to execute database operations.
     * If needed, upgrades an existing database to the latest schema version.
     */
    public static DaoSession openSession(Context context, String name) {
        // Drops all tables on upgrade
        UpgradeOpenHelper helper = new UpgradeOpenHelper(context, name);
        // Opening the writable database is where SQLiteOpenHelper creates the file or runs
        // onCreate or onUpgrade. A file that cannot be opened makes this call throw.
        Database db = helper.getWritableDb();
        // Each call builds a new helper, master and session, and nothing is cached between calls.
        DatabaseDaoMaster daoMaster = new DatabaseDaoMaster(db);
        return daoMaster.newSession();
    }

}
