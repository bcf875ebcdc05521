/*
 * Opens and migrates the app's local SQLite database through greenDAO's generated upgrade helper.
 * One helper is kept per database name in a static map. onUpgrade runs a long chain of version
 * steps; each step adds columns with ALTER TABLE, creates entity tables through generated DAO
 * classes, adds indexes, or resets a preference value. Because each step tests only whether the
 * old version is below its threshold, a device several versions behind runs every later step, top
 * to bottom, in one call. From about version 82 on, most column additions are guarded by
 * hasColumn, which looks for the column name in the table's stored CREATE statement in
 * sqlite_master.
 */
package com.rensavio.android.data.db;

import android.content.Context;
import android.database.Cursor;

import com.rensavio.android.data.db.greendao.AccostEntityDao;
import com.rensavio.android.data.db.greendao.AdInfoEntityDao;
import com.rensavio.android.data.db.greendao.AppCacheEntityDao;
import com.rensavio.android.data.db.greendao.AppCacheOldEntityDao;
import com.rensavio.android.data.db.greendao.AppLogEntityDao;
import com.rensavio.android.data.db.greendao.AvatarAlbumEntityDao;
import com.rensavio.android.data.db.greendao.ChatUserExtCacheEntityDao;
import com.rensavio.android.data.db.greendao.CpDailyDraftEntityDao;
import com.rensavio.android.data.db.greendao.DatabaseDaoMaster;
import com.rensavio.android.data.db.greendao.DownloadEntityDao;
import com.rensavio.android.data.db.greendao.DynamicDraftEntityDao;
import com.rensavio.android.data.db.greendao.DynamicNoticeEntityDao;
import com.rensavio.android.data.db.greendao.ExpressionEntityDao;
import com.rensavio.android.data.db.greendao.FamilyMemberEntityDao;
import com.rensavio.android.data.db.greendao.FriendNewEntityDao;
import com.rensavio.android.data.db.greendao.GiftDownloadEntityDao;
import com.rensavio.android.data.db.greendao.LocalMessageIdEntityDao;
import com.rensavio.android.data.db.greendao.MessageCountEntityDao;
import com.rensavio.android.data.db.greendao.MessageIdEntityDao;
import com.rensavio.android.data.db.greendao.NewchatTopMessageEntityDao;
import com.rensavio.android.data.db.greendao.RoomMessageEntityDao;
import com.rensavio.android.data.db.greendao.SoundTranslateEntityDao;
import com.rensavio.android.data.db.greendao.TaskBlogEntityDao;
import com.rensavio.android.data.db.greendao.TaskUpEntityDao;
import com.rensavio.android.data.db.greendao.UserBehaviorEntityDao;
import com.rensavio.android.data.db.greendao.UserGuardEntityDao;
import com.rensavio.android.data.db.greendao.UserLocalEntityDao;
import com.rensavio.android.data.db.greendao.UserMsgConfigEntityDao;
import com.rensavio.android.data.db.greendao.UserServerDataEntityDao;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.android.sdk.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库
 *
 */
public class RensaVioOpenHelper extends DatabaseDaoMaster.UpgradeOpenHelper {
    /**
     * Tag for every Logger call in this class; each call also passes the same escaped category
     * string as its second argument.
     */
    private static final String tag = "RensaVioOpenHelper";

    /**
     * Cache of helpers keyed by database name. It is read and written only inside the synchronized
     * getInstance, so the class lock guards it. Nothing in this class removes entries, so a helper
     * stays cached for the life of the process once it is created.
     */
    private static Map<String, RensaVioOpenHelper> instances = new HashMap<>();
    /**
     * Schema version this code migrates up to; it equals the highest threshold tested in onUpgrade
     * (oldVersion < 131). A new migration step would take the next number, and this constant would
     * move with it.
     */
    public static final int version = 131;

    /**
     * Private, so helpers can only be obtained through getInstance, which keeps one instance per
     * name. The name is logged here, so each distinct database opened shows up once in the log.
     */
    private RensaVioOpenHelper(Context context, String name) {
        super(context, name);
        Logger.log(tag, "\u6570\u636e\u5e93", "name:" + name);
    }

    /**
     * Returns the cached helper for the name and builds one only on the first request. The method
     * is static synchronized, so two threads asking for the same name at once still get a single
     * helper. The context matters only on that first call: getInstance(a, "x.db") followed by
     * getInstance(b, "x.db") returns the helper built with context a, and b is ignored.
     */
    public static synchronized RensaVioOpenHelper getInstance(Context context, String name) {
        // Only non-null helpers are ever stored, so a null lookup here means the name has not been
        // seen yet.
        if (instances.get(name) == null) {
            RensaVioOpenHelper helper = new RensaVioOpenHelper(context, name);
            instances.put(name, helper);
        }
        // Reading back from the map lets the new-helper path and the cached path share one return.
        return instances.get(name);
    }

    /**
     * Nothing here creates tables; the override only adds a log entry after the superclass call.
     */
    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
        Logger.log(tag, "\u6570\u636e\u5e93", "onCreate");
    }

    /**
     * Each step tests oldVersion < N on its own rather than a version range, so every step with a
     * threshold above oldVersion runs, in source order. For example, oldVersion 125 runs the 126,
     * 127, 128, 129, 130 and 131 steps and nothing before them. That order is a rule: a step that
     * alters a table must stay below any step that creates it. A new step belongs at the bottom
     * with a threshold above every existing one.
     */
    @Override
    public void onUpgrade(final Database db, int oldVersion, int newVersion) {
        // Logs both versions before any step runs, so a failed migration can be traced back to its
        // starting version.
        Logger.log(tag, "\u6570\u636e\u5e93", "onUpgrade oldVersion：" + oldVersion + "，newVersion：" + newVersion);
        // This is the only step keyed on the target version instead of the old one. It runs only
        // when the upgrade's newVersion is exactly 2.
        if (newVersion == 2) { //升级到 newVersion  2
            db.execSQL("ALTER TABLE call_right ADD ifFlicked Integer DEFAULT (0)");
        }
        // These early column additions have no existence check. SQLite rejects ADD COLUMN for a
        // name the table already has, and execSQL throws in that case, which stops the migration
        // at that statement. From the notice_id step on, most additions probe with hasColumn
        // first, so running them on a table that already has the column does nothing.
        if (oldVersion < 3) {     //升级到 newVersion  3
            db.execSQL("ALTER TABLE tab_recent_message ADD state Integer DEFAULT (0)");
        }
        if (oldVersion < 4) {     //升级到 newVersion  4
            db.execSQL("ALTER TABLE tab_user_detial ADD goldcoin text");
        }
        if (oldVersion < 5) {     //升级到 newVersion  5
            // The second argument true is greenDAO's ifNotExists flag for generated createTable,
            // so an existing table of that name is left untouched instead of causing an error.
            // Every createTable call in this method passes it.
            MessageCountEntityDao.createTable(db, true);
            db.execSQL("ALTER TABLE tab_user_detial ADD hobby text");
            db.execSQL("ALTER TABLE tab_user_detial ADD job text");
            db.execSQL("ALTER TABLE tab_user_detial ADD gift_num text");
            db.execSQL("ALTER TABLE tab_user_detial ADD tuhao_value text");
            db.execSQL("ALTER TABLE tab_user_detial ADD star_level text");
            db.execSQL("ALTER TABLE tab_user_detial ADD voice_value text");
            db.execSQL("ALTER TABLE tab_user_detial ADD cdr_time text");
            // The same step also changes tab_user_login, so it spans two tables. Both ALTERs must
            // succeed for the step to finish.
            db.execSQL("ALTER TABLE tab_user_login ADD gender text");
            db.execSQL("ALTER TABLE tab_user_login ADD avatar text");
        }
        if (oldVersion < 6) {     //升级到 newVersion  6
            db.execSQL("ALTER TABLE tab_user_detial ADD allow_call text");
        }
        if (oldVersion < 7) {     //升级到 newVersion  7
            UserMsgConfigEntityDao.createTable(db, true);
        }
        if (oldVersion < 8) {     //升级到 newVersion  8
            UserBehaviorEntityDao.createTable(db, true);
        }
        if (oldVersion < 9) {     //升级到 newVersion  9
            UserGuardEntityDao.createTable(db, true);
        }
        if (oldVersion < 10) {     //升级到 newVersion  10
            db.execSQL("ALTER TABLE tab_user_detial ADD tuhao_honor text");
            db.execSQL("ALTER TABLE tab_user_detial ADD charm_honor text");
            db.execSQL("ALTER TABLE tab_user_detial ADD receive_pictrue text");
        }
        if (oldVersion < 11) {     //升级到 newVersion  11
            DownloadEntityDao.createTable(db, true);
            db.execSQL("ALTER TABLE tab_user_detial ADD vip_level text");
            db.execSQL("ALTER TABLE tab_user_detial ADD avatar_verify text");
        }
        if (oldVersion < 12) {     //升级到 newVersion  12
            TaskUpEntityDao.createTable(db, true);
            TaskBlogEntityDao.createTable(db, true);
        }
        if (oldVersion < 13) {     //升级到 newVersion  13
            db.execSQL("ALTER TABLE tab_user_detial ADD msg_style text");
            db.execSQL("ALTER TABLE tab_user_detial ADD medal_img text");
        }
        if (oldVersion < 14) {     //升级到 newVersion  14
            AdInfoEntityDao.createTable(db, true);
        }
        if (oldVersion < 15) {     //升级到 newVersion  15
            db.execSQL("ALTER TABLE tab_user_detial ADD soundsign_praised text");
            db.execSQL("ALTER TABLE tab_user_detial ADD soundsignpraise text");
        }
        if (oldVersion < 16) {     //升级到 newVersion  16
            // This step only adds columns to tab_task_blog_up; no step in this method creates that
            // table, so it must already exist when a device upgrades from below 16.
            db.execSQL("ALTER TABLE tab_task_blog_up ADD publictime text");
            db.execSQL("ALTER TABLE tab_task_blog_up ADD description text");
            db.execSQL("ALTER TABLE tab_task_blog_up ADD soundTime text");
            db.execSQL("ALTER TABLE tab_task_blog_up ADD soundPath text");
            // These INTEGER columns have no default, so rows that already exist read NULL in them.
            // The added text columns behave the same way.
            db.execSQL("ALTER TABLE tab_task_blog_up ADD upstate INTEGER");
            db.execSQL("ALTER TABLE tab_task_blog_up ADD retrytime INTEGER");
            db.execSQL("ALTER TABLE tab_task_blog_up ADD picnums INTEGER");
            db.execSQL("ALTER TABLE tab_task_blog_up ADD netBlogId text");
            db.execSQL("ALTER TABLE tab_task_blog_up ADD width text");
            db.execSQL("ALTER TABLE tab_task_blog_up ADD height text");
            db.execSQL("ALTER TABLE tab_task_blog_up ADD share text");
        }
        if (oldVersion < 17) {     //升级到 newVersion  17
            db.execSQL("ALTER TABLE tab_user_detial ADD privilege_gold_level text");
            db.execSQL("ALTER TABLE tab_user_detial ADD privilege_purple_level text");
            db.execSQL("ALTER TABLE tab_user_detial ADD privilege_red_level text");
            db.execSQL("ALTER TABLE tab_user_guard ADD watch_type text");
            db.execSQL("ALTER TABLE tab_user_guard ADD watch_honor_level text");
            db.execSQL("ALTER TABLE tab_user_guard ADD watch_honor text");
            db.execSQL("ALTER TABLE tab_user_guard ADD watch_name text");
        }
        if (oldVersion < 18) {     //升级到 newVersion  18
            db.execSQL("ALTER TABLE tab_user_detial ADD isliveing text");
            db.execSQL("ALTER TABLE tab_user_detial ADD playurl text");
            db.execSQL("ALTER TABLE tab_user_detial ADD roomid text");
        }
        if (oldVersion < 19) {     //升级到 newVersion  19
            db.execSQL("ALTER TABLE tab_user_detial ADD listincome text");
            db.execSQL("ALTER TABLE tab_user_detial ADD listguild text");
            db.execSQL("ALTER TABLE tab_user_detial ADD guildname text");
            db.execSQL("ALTER TABLE tab_user_detial ADD truenameverify text");
        }
        if (oldVersion < 20) {     //升级到 newVersion  20
            db.execSQL("ALTER TABLE tab_user_detial ADD canlive text");
        }
        if (oldVersion < 21) {     //升级到 newVersion  21
            db.execSQL("ALTER TABLE tab_recent_message ADD gender text");
        }
        if (oldVersion < 22) {     //升级到 newVersion  22
            db.execSQL("ALTER TABLE tab_recent_message ADD weight INTEGER");
            // With a DEFAULT on ADD COLUMN, SQLite gives every existing row the value 0 for top,
            // while weight, added just above without a default, stays NULL.
            db.execSQL("ALTER TABLE tab_recent_message ADD top INTEGER default 0");
        }
        if (oldVersion < 23) {     //升级到 newVersion  23
            db.execSQL("ALTER TABLE tab_user_detial ADD usersend_call text");
            db.execSQL("ALTER TABLE tab_user_detial ADD usersend_img text");
            db.execSQL("ALTER TABLE tab_user_detial ADD usersend_private_image text");
            db.execSQL("ALTER TABLE tab_user_detial ADD usersend_video text");
            db.execSQL("ALTER TABLE tab_user_detial ADD usersend_msg text");
        }
        if (oldVersion < 24) {     //升级到 newVersion  24
            db.execSQL("ALTER TABLE adinfo ADD style text");
            db.execSQL("ALTER TABLE adinfo ADD src text");
            db.execSQL("ALTER TABLE adinfo ADD show_front text");
            db.execSQL("ALTER TABLE adinfo ADD href text");
            // Writes "0" under key anim_list_time in the user_sjb preferences. The write goes
            // through PreferenceHelper rather than db. A device below 24 also passes the < 26
            // step, so it writes the same value twice in one upgrade.
            PreferenceHelper.getInstance().putString("user_sjb", "anim_list_time", "0");
        }
        if (oldVersion < 25) {     //升级到 newVersion  25
            db.execSQL("ALTER TABLE tab_user_detial ADD user_livecar text");
        }
        if (oldVersion < 26) {     //升级到 newVersion  26
            GiftDownloadEntityDao.createTable(db, true);
            // Same preference reset as the < 24 step. A device that starts at 24 or 25 gets only
            // this one.
            PreferenceHelper.getInstance().putString("user_sjb", "anim_list_time", "0");
        }
        if (oldVersion < 27) {     //升级到 newVersion  27
            db.execSQL("ALTER TABLE tab_user_detial ADD family text");
        }
        if (oldVersion < 28) {     //升级到 newVersion  28
            // tab_message and tab_recent_message both receive roomID and isatme. Queries that read
            // these columns from either table rely on both ALTERs having run.
            db.execSQL("ALTER TABLE tab_message ADD roomID text");
            db.execSQL("ALTER TABLE tab_recent_message ADD roomID text");
            db.execSQL("ALTER TABLE tab_message ADD isatme text");
            db.execSQL("ALTER TABLE tab_recent_message ADD isatme text");
        }
        if (oldVersion < 29) {     //升级到 newVersion  29
            FamilyMemberEntityDao.createTable(db, true);
        }
        if (oldVersion < 30) {     //升级到 newVersion  30
            db.execSQL("ALTER TABLE tab_user_detial ADD display text");
        }
        if (oldVersion < 31) {     //升级到 newVersion  31
            db.execSQL("ALTER TABLE tab_user_detial ADD height text");
            db.execSQL("ALTER TABLE tab_user_detial ADD education text");
        }
        if (oldVersion < 32) {     //升级到 newVersion  32
            db.execSQL("ALTER TABLE tab_user_detial ADD isfavorited text");
        }
        if (oldVersion < 33) {     //升级到 newVersion  33
            db.execSQL("ALTER TABLE tab_user_detial ADD zhouxing text");
        }
        if (oldVersion < 34) {     //升级到 newVersion  34
            db.execSQL("ALTER TABLE tab_user_detial ADD startimg text");
        }
        if (oldVersion < 35) {     //升级到 newVersion  35
            db.execSQL("ALTER TABLE tab_user_detial ADD isliver text");
        }
        if (oldVersion < 36) {     //升级到 newVersion  36
            db.execSQL("ALTER TABLE tab_user_detial ADD duration_verify text");
            db.execSQL("ALTER TABLE tab_user_detial ADD signsound_verify text");
        }
        if (oldVersion < 37) {     //升级到 newVersion  37
            db.execSQL("ALTER TABLE tab_user_detial ADD xingguang text");
        }
        if (oldVersion < 38) {     //升级到 newVersion  38
            // Only nobility_level is probed. If it is found, none of the three columns is added,
            // so the code treats nobility_name, nobility_level and img_info as always present
            // together.
            if (!hasColumn(db, "tab_user_detial", "nobility_level")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD nobility_name text");
                db.execSQL("ALTER TABLE tab_user_detial ADD nobility_level text");
                db.execSQL("ALTER TABLE tab_user_detial ADD img_info text");
            }
        }
        if (oldVersion < 39) {     //升级到 newVersion  39
            db.execSQL("ALTER TABLE tab_user_guard ADD anonymity text");
        }
        if (oldVersion < 40) {     //升级到 newVersion  40
            db.execSQL("ALTER TABLE adinfo ADD end_time INTEGER default 0");
            db.execSQL("ALTER TABLE adinfo ADD start_time INTEGER default 0");
            db.execSQL("ALTER TABLE adinfo ADD ad_tag INTEGER default 0");
        }
        if (oldVersion < 41) {     //升级到 newVersion  41
            db.execSQL("ALTER TABLE adinfo ADD timestamp INTEGER default 0");
        }
        if (oldVersion < 42) {     //升级到 newVersion  42
            db.execSQL("ALTER TABLE tab_user_detial ADD charminfo_url text");
            db.execSQL("ALTER TABLE tab_user_detial ADD richinfo_url text");
        }
        if (oldVersion < 43) {     //升级到 newVersion  43
            db.execSQL("ALTER TABLE tab_user_detial ADD real_position text");
        }
        if (oldVersion < 44) {     //升级到 newVersion  44
            db.execSQL("ALTER TABLE tab_user_detial ADD invisible_list text");
            db.execSQL("ALTER TABLE tab_user_detial ADD badge_invisible_status text");
        }
        if (oldVersion < 45) {     //升级到 newVersion  45
            db.execSQL("ALTER TABLE tab_user_guard ADD k_word text");
        }
        if (oldVersion < 46) {     //升级到 newVersion  46
            db.execSQL("ALTER TABLE tab_user_detial ADD watch_angle text");
        }
        if (oldVersion < 47) {     //升级到 newVersion  47
            db.execSQL("ALTER TABLE tab_user_detial ADD nobility_page text");
        }
        if (oldVersion < 48) {     //升级到 newVersion  48
            db.execSQL("ALTER TABLE tab_user_detial ADD private_live text");
        }
        if (oldVersion < 49) {     //升级到 newVersion  49
            db.execSQL("ALTER TABLE tab_user_detial ADD private_button text");
        }
        if (oldVersion < 50) {     //升级到 newVersion  50
            db.execSQL("ALTER TABLE tab_task_blog ADD video_url text");
            db.execSQL("ALTER TABLE tab_task_blog ADD video_time text");
        }
        if (oldVersion < 51) {     //升级到 newVersion  51
            // Adds is_chatters with default '0', and the next statement sets every row that exists
            // at upgrade time to '1'. After this step, rows from before the upgrade read '1', and
            // rows inserted later without a value read '0'.
            db.execSQL("ALTER TABLE tab_user_detial ADD is_chatters text DEFAULT '0'");
            db.execSQL("update tab_user_detial set is_chatters='1'");
        }
        if (oldVersion < 52) {     //升级到 newVersion  52
            db.execSQL("ALTER TABLE tab_user_detial ADD show_video text DEFAULT '0'");
        }
        if (oldVersion < 53) {     //升级到 newVersion  53
            db.execSQL("ALTER TABLE tab_message ADD accostText text");
            db.execSQL("ALTER TABLE tab_message ADD giftCancled text DEFAULT '0'");
        }
        if (oldVersion < 54) {     //升级到 newVersion  54
            db.execSQL("ALTER TABLE tab_nearlist ADD tag text");
        }
        if (oldVersion < 55) {     //升级到 newVersion  55
            db.execSQL("ALTER TABLE tab_user_detial ADD message_tips_content text");
            db.execSQL("ALTER TABLE tab_user_detial ADD message_tips_image text");
            db.execSQL("ALTER TABLE tab_user_detial ADD message_tips_tag text");
            db.execSQL("ALTER TABLE tab_message ADD userExt text");
        }
        if (oldVersion < 56) {    //升级到 newVersion  56
            db.execSQL("ALTER TABLE tab_user_detial ADD friendly_icon_show text DEFAULT '0'");
            db.execSQL("ALTER TABLE tab_user_detial ADD friendly_url text");
        }
        if (oldVersion < 57) {    //升级到 newVersion  57
            NewchatTopMessageEntityDao.createTable(db, true);
        }
        // No step tests 58, so a device at 57 goes straight from the < 57 step to this one. The
        // thresholds skip other numbers too, such as 67 and 70.
        if (oldVersion < 59) {    //升级到 newVersion  59
            db.execSQL("ALTER TABLE tab_user_detial ADD friendly text");
            db.execSQL("ALTER TABLE tab_user_detial ADD msglist_redheart_show text");
        }
        if (oldVersion < 60) {    //升级到 newVersion  60
            db.execSQL("ALTER TABLE tab_user_friend ADD blog_general text");
        }
        if (oldVersion < 61) {    //升级到 newVersion  61
            db.execSQL("ALTER TABLE tab_user_friend ADD blog_list text");
        }
        if (oldVersion < 62) {    //升级到 newVersion  62
            db.execSQL("ALTER TABLE tab_user_detial ADD accost_timestamp text DEFAULT '0'");
        }
        if (oldVersion < 63) {    //升级到 newVersion  63
            FriendNewEntityDao.createTable(db, true);
            AppCacheOldEntityDao.createTable(db, true);
        }
        if (oldVersion < 64) {    //升级到 newVersion  64
            db.execSQL("ALTER TABLE tab_recent_message ADD fromUserid text");
            db.execSQL("ALTER TABLE tab_recent_message ADD giftCancled text DEFAULT '0'");
            db.execSQL("ALTER TABLE tab_recent_message ADD accostText text");
            db.execSQL("ALTER TABLE tab_recent_message ADD msgSendType text");
            db.execSQL("ALTER TABLE tab_recent_message ADD localFileName text");

        }
        if (oldVersion < 65) {   //升级到 newVersion  65
            // CREATE INDEX has no IF NOT EXISTS here, so an existing index with one of these names
            // makes the statement throw. SQLite index names share one namespace across the whole
            // database, so fromUserid, toUserid, msgID and the later userid cannot be reused for
            // any other table or index.
            db.execSQL("CREATE INDEX fromUserid ON tab_message (fromUserid)");
            db.execSQL("CREATE INDEX toUserid ON tab_message (toUserid)");
            db.execSQL("CREATE INDEX msgID ON tab_message (msgID)");

        }
        if (oldVersion < 66) {   //升级到 newVersion  66
            // SQLite ignores the (14) size, and a type name containing INT gets INTEGER affinity,
            // so this column stores integers like the other INTEGER columns. Existing rows get 0.
            db.execSQL("ALTER TABLE tab_message ADD retractTime BIGINT(14) default 0");
        }
        if (oldVersion < 68) {   //升级到 newVersion  68
            // Indexes tab_user_detial.userid. The index name userid cannot be reused by any other
            // index in this database.
            db.execSQL("CREATE INDEX userid ON tab_user_detial (userid)");
        }

        if (oldVersion < 69) {   //升级到 newVersion  69
            db.execSQL("ALTER TABLE tab_user_detial ADD from_type INTEGER default 0");
        }



        // No step sits between 69 and 71. The (db, true) arguments follow the same ifNotExists
        // pattern as the generated createTable calls.
        if (oldVersion < 71) {    //升级到 newVersion 71
            ChatUserExtCacheEntityDao.createChatUserExtCacheTable(db, true);
        }
        if (oldVersion < 72) {    //升级到 newVersion 72
            // Logs each time this step runs, and the < 73 step does the same, so the log shows
            // which creation steps an upgrade went through.
            Logger.log(tag, "\u6570\u636e\u5e93", "小于72 升级一次");
            AppCacheEntityDao.createTable(db, true);
        }
        if (oldVersion < 73) {    //升级到 newVersion 73
            Logger.log(tag, "\u6570\u636e\u5e93", "小于73 升级一次");
            AccostEntityDao.createTable(db, true);
        }

        if (oldVersion < 74) {    //升级到 newVersion 74
            db.execSQL("ALTER TABLE tab_user_detial ADD msglist_friendly text");
        }
        if (oldVersion < 75) {    //升级到 newVersion 75
            db.execSQL("ALTER TABLE tab_user_detial ADD remark_nearby text");
        }
        if (oldVersion < 76) {    //升级到 newVersion 76
            db.execSQL("ALTER TABLE tab_task_blog ADD topicType text");
        }
        if (oldVersion < 77) {    //升级到 newVersion 77
            db.execSQL("ALTER TABLE tab_message ADD gameState INTEGER default 0");
            db.execSQL("ALTER TABLE tab_recent_message ADD userExt text");
        }

        if (oldVersion < 78) {    //升级到 newVersion 78
            db.execSQL("ALTER TABLE tab_recent_message ADD fileLength INTEGER default 0");
        }

        if (oldVersion < 79) {    //升级到 newVersion 79
            db.execSQL("ALTER TABLE tab_family_member ADD roomid text");
        }

        if (oldVersion < 80) {    //升级到 newVersion 80
            DynamicNoticeEntityDao.createTable(db, true);
        }
        // The && short-circuits, so hasColumn queries sqlite_master only for devices below 82. If
        // the table created by the < 80 step already has notice_id, the probe finds it and the
        // ALTER is skipped instead of failing.
        if (oldVersion < 82 && !hasColumn(db, "tab_dynamic_notice", "notice_id")) {    //升级到 newVersion 82
            db.execSQL("ALTER TABLE tab_dynamic_notice ADD notice_id text");
        }
        if (oldVersion < 83 && !hasColumn(db, "tab_user_detial", "crown")) {    //升级到 newVersion 83
            db.execSQL("ALTER TABLE tab_user_detial ADD crown text");
        }
        if (oldVersion < 84) {    //升级到 newVersion 84
            ExpressionEntityDao.createTable(db, true);
        }
        if (oldVersion < 85) {    //升级到 newVersion 85
            RoomMessageEntityDao.createTable(db, true);
        }
        if (oldVersion < 86) {    //升级到 newVersion 86
            DynamicDraftEntityDao.createTable(db, true);
        }
        if (oldVersion < 87) {    //升级到 newVersion 87
            AvatarAlbumEntityDao.createTable(db, true);
        }

        if (oldVersion < 88) {    //升级到 newVersion 88
            // Each column in this step has its own guard, so a table that already has one of the
            // two still receives the other.
            if (!hasColumn(db, "tab_user_detial", "location")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD location text");
            }
            if (!hasColumn(db, "tab_recent_message", "mwStatus")) {
                db.execSQL("ALTER TABLE tab_recent_message ADD mwStatus text");
            }
        }

        if (oldVersion < 89 && !hasColumn(db, "tab_user_detial", "registertime")) {    //升级到 newVersion 89
            db.execSQL("ALTER TABLE tab_user_detial ADD registertime text");
        }
        if (oldVersion < 90 && !hasColumn(db, "tab_user_friend", "handle_notice")) {    //升级到 newVersion 90
            db.execSQL("ALTER TABLE tab_user_friend ADD handle_notice text");
        }
        if (oldVersion < 91) {    //升级到 newVersion 91
            // The table creation and the two column additions are independent. Each ALTER is
            // guarded and the table is created with ifNotExists, so the whole step does nothing
            // extra if run on a schema that is already current.
            UserLocalEntityDao.createTable(db, true);
            if (!hasColumn(db, "tab_user_detial", "car_icon")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD car_icon text");
            }
            if (!hasColumn(db, "tab_recent_message", "is_red_name_list")) {
                db.execSQL("ALTER TABLE tab_recent_message ADD is_red_name_list text");
            }
        }
        if (oldVersion < 92 && !hasColumn(db, "tab_user_detial", "is_red_name_list")) {    //升级到 newVersion 92
            db.execSQL("ALTER TABLE tab_user_detial ADD is_red_name_list text");
        }
        if (oldVersion < 93) {    //升级到 newVersion 93
            if (!hasColumn(db, "tab_recent_message", "saccost_girl_replay")) {
                db.execSQL("ALTER TABLE tab_recent_message ADD saccost_girl_replay text");
            }
            if (!hasColumn(db, "tab_recent_message", "saccost_boy_replay")) {
                db.execSQL("ALTER TABLE tab_recent_message ADD saccost_boy_replay text");
            }
            if (!hasColumn(db, "tab_recent_message", "system_accost_tag")) {
                db.execSQL("ALTER TABLE tab_recent_message ADD system_accost_tag text");
            }

        }
        if (oldVersion < 94 && !hasColumn(db, "tab_user_detial", "show_tree")) {    //升级到 newVersion 94
            db.execSQL("ALTER TABLE tab_user_detial ADD show_tree text");
        }
        if (oldVersion < 95 && !hasColumn(db, "tab_user_detial", "video_redpoint")) {    //升级到 newVersion 95
            db.execSQL("ALTER TABLE tab_user_detial ADD video_redpoint text");
        }
        if (oldVersion < 96) {    //升级到 newVersion 96
            // Four guarded additions to UserBehavior, each checked on its own. LIKE in hasColumn
            // ignores ASCII case, so a column spelled with different case is reported as present.
            if (!hasColumn(db, "UserBehavior", "isReply")) {
                db.execSQL("ALTER TABLE UserBehavior ADD isReply integer");
            }
            if (!hasColumn(db, "UserBehavior", "replyType")) {
                db.execSQL("ALTER TABLE UserBehavior ADD replyType integer");
            }
            if (!hasColumn(db, "UserBehavior", "replyName")) {
                db.execSQL("ALTER TABLE UserBehavior ADD replyName text");
            }
            if (!hasColumn(db, "UserBehavior", "replyContent")) {
                db.execSQL("ALTER TABLE UserBehavior ADD replyContent text");
            }
        }

        if (oldVersion < 97) {    //升级到 newVersion 97
            if (!hasColumn(db, "tab_user_detial", "msglist_hollow_show")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD msglist_hollow_show text");
            }
            if (!hasColumn(db, "tab_user_detial", "isfollowed")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD isfollowed text");
            }
        }
        if (oldVersion < 98 && !hasColumn(db, "tab_user_detial", "love_crystal_icon")) {    //升级到 newVersion 98
            db.execSQL("ALTER TABLE tab_user_detial ADD love_crystal_icon text");
        }
        if (oldVersion < 99 && !hasColumn(db, "tab_user_detial", "love_looks_icon")) {    //升级到 newVersion 99
            db.execSQL("ALTER TABLE tab_user_detial ADD love_looks_icon text");
        }
        if (oldVersion < 100) {    //升级到 newVersion 100
            if (!hasColumn(db, "tab_nearlist", "signsound_show")) {
                db.execSQL("ALTER TABLE tab_nearlist ADD signsound_show text");
            }

            // The table is created after the column probe. The two actions touch different tables,
            // so their order does not matter here.
            AppLogEntityDao.createTable(db, true);
        }
        if (oldVersion < 101) {    //升级到 newVersion 101
            if (!hasColumn(db, "tab_user_detial", "medal_position")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD medal_position text");
            }
            UserServerDataEntityDao.createTable(db, true);
        }
        if (oldVersion < 102 && !hasColumn(db, "tab_message", "realRead")) {    //升级到 newVersion 102
            db.execSQL("ALTER TABLE tab_message ADD realRead integer");
        }
        if (oldVersion < 103 && !hasColumn(db, "tab_recent_message", "chatRoomType")) {    //升级到 newVersion 103
            db.execSQL("ALTER TABLE tab_recent_message ADD chatRoomType text");
        }
        if (oldVersion < 104) {    //升级到 newVersion 104
            if (!hasColumn(db, "tab_nearlist", "photo_list")) {
                db.execSQL("ALTER TABLE tab_nearlist ADD photo_list text");
            }
            if (!hasColumn(db, "tab_nearlist", "ext_json")) {
                db.execSQL("ALTER TABLE tab_nearlist ADD ext_json text");
            }
        }
        if (oldVersion < 105 && !hasColumn(db, "tab_user_detial", "gift_expire")) {    //升级到 newVersion 105
            db.execSQL("ALTER TABLE tab_user_detial ADD gift_expire text");
        }
        if (oldVersion < 106) {    //升级到 newVersion 106
            LocalMessageIdEntityDao.createTable(db, true);
        }
        if (oldVersion < 107 && !hasColumn(db, "tab_nearlist", "photos_list")) {    //升级到 newVersion 107
            db.execSQL("ALTER TABLE tab_nearlist ADD photos_list text");
        }
        // Thresholds 108 through 110 have no step, so a device at 107 goes from the < 107 step
        // straight to this one.
        if (oldVersion < 111 && !hasColumn(db, "tab_user_detial", "light_icon")) {    //升级到 newVersion 111
            db.execSQL("ALTER TABLE tab_user_detial ADD light_icon text");
        }
        if (oldVersion < 112 && !hasColumn(db, "tab_user_detial", "marriage_icon")) {    //升级到 newVersion 112
            db.execSQL("ALTER TABLE tab_user_detial ADD marriage_icon text");
        }
        if (oldVersion < 113) {    //升级到 newVersion 113
            if (!hasColumn(db, "tab_user_detial", "stone_icon")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD stone_icon text");
            }
            if (!hasColumn(db, "tab_user_detial", "same_day_icon")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD same_day_icon text");
            }
        }
        if (oldVersion < 114) {   //升级到 newVersion  114
            SoundTranslateEntityDao.createTable(db, true);
        }
        if (oldVersion < 115) {    //升级到 newVersion 115
            if (!hasColumn(db, "tab_user_detial", "face_num")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD face_num text");
            }
            if (!hasColumn(db, "tab_user_detial", "ext_json")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD ext_json text");
            }
        }
        // Thresholds 116 through 121 have no step; a device anywhere in that range runs this step
        // next.
        if (oldVersion < 122 && !hasColumn(db, "tab_user_detial", "super_num_level")) {    //升级到 newVersion 122
            db.execSQL("ALTER TABLE tab_user_detial ADD super_num_level text");
        }
        if (oldVersion < 123) {   //升级到 newVersion  123
            MessageIdEntityDao.createTable(db, true);
        }
        if (oldVersion < 124 && !hasColumn(db, "tab_user_detial", "cp_user_id")) {    //升级到 newVersion 124
            db.execSQL("ALTER TABLE tab_user_detial ADD cp_user_id text");
        }
        if (oldVersion < 125 && !hasColumn(db, "tab_user_detial", "cp_list_icon")) {    //升级到 newVersion 125
            db.execSQL("ALTER TABLE tab_user_detial ADD cp_list_icon text");
        }
        // Creates the table with the same (db, true) ifNotExists pattern; the step has no column
        // changes.
        if (oldVersion < 126) {
            CpDailyDraftEntityDao.createCpDailyDraftTable(db, true);
        }
        //126-->127
        if (oldVersion < 127) {
            // The two guards cover different tables: serverId goes on tab_message, and
            // love_tree_icon on tab_user_detial.
            if (!hasColumn(db, "tab_message", "serverId")) {
                db.execSQL("ALTER TABLE tab_message ADD serverId text");
            }
            if (!hasColumn(db, "tab_user_detial", "love_tree_icon")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD love_tree_icon text");
            }
        }

        //127-->128
        if (oldVersion < 128) {
            if (!hasColumn(db, "tab_user_detial", "avatar_frame_image")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD avatar_frame_image text");
            }
            if (!hasColumn(db, "tab_newchat_top_message", "dialog_level")) {
                // Alters tab_newchat_top_message. The trailing space in the SQL has no effect.
                db.execSQL("ALTER TABLE tab_newchat_top_message ADD dialog_level text ");
            }
        }
        //128 --> 129
        if (oldVersion < 129) {
            if (!hasColumn(db, "tab_user_detial", "avatar_frame_image_anim")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD avatar_frame_image_anim text");
            }
        }
        //129 -> 130
        if (oldVersion < 130) {
            if (!hasColumn(db, "tab_user_detial", "ring_icon")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD ring_icon text");
            }
            if (!hasColumn(db, "tab_user_detial", "newslist_heart_icon")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD newslist_heart_icon text");
            }
            if (!hasColumn(db, "tab_user_detial", "list_ring_icon")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD list_ring_icon text");
            }
            if (!hasColumn(db, "tab_user_detial", "no_heart_box")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD no_heart_box text");
            }
            if (!hasColumn(db, "tab_user_detial", "wings_level")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD wings_level text");
            }
            if (!hasColumn(db, "tab_user_detial", "guard_each_other_icon")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD guard_each_other_icon text");
            }
            if (!hasColumn(db, "tab_user_detial", "call_icon")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD call_icon text");
            }
        }
        //130 -> 131
        if (oldVersion < 131) {
            // Last step, matching version 131. Its guards use the same substring probe, so a
            // column whose name merely contains time_video or support_video counts as present.
            if (!hasColumn(db, "tab_user_detial", "time_video")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD time_video text");
            }
            if (!hasColumn(db, "tab_user_detial", "support_video")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD support_video text");
            }
        }
    }

    /**
     * 判断表中是否存在这个列
     *
     * @param db           数据库
     * @param tableName    表名
     * @param columnToFind 要查询的表头
     * @return 是否存在这个列
     */
    public static boolean hasColumn(Database db, String tableName, String columnToFind) {
        // Starts false so that an empty result and a caught exception both report the column as
        // absent.
        Cursor cursor = null;
        boolean isFind = false;
        try {
            // Finds the sqlite_master row whose name is the table and whose stored CREATE text
            // contains the probe. SQLite rewrites that text on ADD COLUMN, so columns added by
            // earlier steps are seen too. The match is a substring match, ASCII case-insensitive,
            // and an underscore in the probe matches any single character. Probing "video" would
            // therefore match a table holding time_video, and text that is not a column name, such
            // as the table's own name, can also match.
            cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?",
                    new String[]{tableName, "%" + columnToFind + "%"});
            // moveToFirst returns true only when the query returned at least one row, so a single
            // matching row is enough to report the column as present.
            if (null != cursor && cursor.moveToFirst()) {
                isFind = true;
            }
        } catch (Exception e) {
            // 查询失败时按列不存在处理
        } finally {
            // Closing in finally releases the cursor on every path, whether the query returned
            // rows or threw.
            if (null != cursor) {
                cursor.close();
            }
        }

        // If the query threw, the result is false, and the caller's guarded ALTER runs as if the
        // column were missing.
        return isFind;
    }
}
