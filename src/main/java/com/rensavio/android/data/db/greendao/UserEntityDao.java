/*
 * Maps UserEntity objects to rows of the SQLite table tab_user_detial through greenDAO's
 * AbstractDao. The table has 111 columns: the Long key _id at ordinal 0, from_type as the only
 * primitive int (ordinal 69, NOT NULL), and 109 nullable TEXT columns holding String fields.
 * createTable fixes the column order. The two bindValues overloads write an entity into statement
 * parameters 1 to 111, readEntity fills an entity from cursor columns offset to offset + 110, and
 * all of them agree on that order through the Properties ordinals. After an insert,
 * updateKeyAfterInsert stores the assigned row id in the entity, so a later save on the same
 * object finds a key.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.UserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_user_detial".
 */
public class UserEntityDao extends AbstractDao<UserEntity, Long> {

    /**
     * Repeated as a quoted literal in createTable and dropTable; the three must stay identical,
     * because a rename in one place alone would split the DAO across two tables.
     */
    public static final String TABLENAME = "tab_user_detial";

    /**
     * Properties of entity UserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names. The ordinal is the column's
     * position in CREATE TABLE, its bind index - 1 and its cursor offset.
     */
    public static class Properties {
        /**
         * _id is the only property whose fourth argument is true, marking it as the primary key.
         * As a boxed Long it is null on an entity that has never been inserted, and hasKey and
         * bindValues both rely on that null.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Goldcoin through Accost_timestamp, ordinals 1 to 68, are all String properties over TEXT
         * columns. For each, null and empty stay distinct: a null field is stored as NULL and read
         * back as null, while an empty string is stored as '' and read back as ''.
         */
        public final static Property Goldcoin = new Property(1, String.class, "goldcoin", false, "goldcoin");
        public final static Property Hobby = new Property(2, String.class, "hobby", false, "hobby");
        public final static Property Job = new Property(3, String.class, "job", false, "job");
        /**
         * Gift_num is typed String and stored as TEXT, so an ordering or range condition built on
         * it compares text, not numbers: '10' sorts before '9'. The same holds for every other
         * String property here, such as Vip_level at 13 or Wings_level at 101.
         */
        public final static Property Gift_num = new Property(4, String.class, "gift_num", false, "gift_num");
        public final static Property Tuhao_value = new Property(5, String.class, "tuhao_value", false, "tuhao_value");
        public final static Property Star_level = new Property(6, String.class, "star_level", false, "star_level");
        public final static Property Voice_value = new Property(7, String.class, "voice_value", false, "voice_value");
        /**
         * Cdr_time is stored and returned as text without parsing, so any conversion to a time
         * value is left to the caller; Accost_timestamp at 68 and Registertime at 74 are handled
         * the same way.
         */
        public final static Property Cdr_time = new Property(8, String.class, "cdr_time", false, "cdr_time");
        public final static Property Allow_call = new Property(9, String.class, "allow_call", false, "allow_call");
        public final static Property Tuhao_honor = new Property(10, String.class, "tuhao_honor", false, "tuhao_honor");
        public final static Property Charm_honor = new Property(11, String.class, "charm_honor", false, "charm_honor");
        /**
         * The third argument is the Java property name and the fifth is the column name that
         * QueryBuilder writes into SQL, so the fifth must match the CREATE TABLE entry exactly;
         * here both are receive_pictrue at ordinal 12, bound at parameter 13.
         */
        public final static Property Receive_pictrue = new Property(12, String.class, "receive_pictrue", false, "receive_pictrue");
        public final static Property Vip_level = new Property(13, String.class, "vip_level", false, "vip_level");
        public final static Property Avatar_verify = new Property(14, String.class, "avatar_verify", false, "avatar_verify");
        public final static Property Msg_style = new Property(15, String.class, "msg_style", false, "msg_style");
        /**
         * Medal_img at ordinal 16 binds at parameter 17; in a joined query where this entity's
         * columns start at cursor column 20, it would be read from column 36.
         */
        public final static Property Medal_img = new Property(16, String.class, "medal_img", false, "medal_img");
        public final static Property Soundsign_praised = new Property(17, String.class, "soundsign_praised", false, "soundsign_praised");
        public final static Property Soundsignpraise = new Property(18, String.class, "soundsignpraise", false, "soundsignpraise");
        public final static Property Privilege_gold_level = new Property(19, String.class, "privilege_gold_level", false, "privilege_gold_level");
        public final static Property Privilege_purple_level = new Property(20, String.class, "privilege_purple_level", false, "privilege_purple_level");
        public final static Property Privilege_red_level = new Property(21, String.class, "privilege_red_level", false, "privilege_red_level");
        /**
         * Ordinals 19 to 35 run without a gap from Privilege_gold_level to User_livecar, each
         * bound at its ordinal plus one, so Isliveing at 22 is parameter 23 and cursor offset +
         * 22.
         */
        public final static Property Isliveing = new Property(22, String.class, "isliveing", false, "isliveing");
        public final static Property Playurl = new Property(23, String.class, "playurl", false, "playurl");
        public final static Property Roomid = new Property(24, String.class, "roomid", false, "roomid");
        public final static Property Listincome = new Property(25, String.class, "listincome", false, "listincome");
        /**
         * Listguild at 26 and Guildname at 27 are separate TEXT columns; nothing in this DAO keeps
         * their values consistent with each other.
         */
        public final static Property Listguild = new Property(26, String.class, "listguild", false, "listguild");
        public final static Property Guildname = new Property(27, String.class, "guildname", false, "guildname");
        public final static Property Truenameverify = new Property(28, String.class, "truenameverify", false, "truenameverify");
        public final static Property Canlive = new Property(29, String.class, "canlive", false, "canlive");
        public final static Property Usersend_call = new Property(30, String.class, "usersend_call", false, "usersend_call");
        public final static Property Usersend_img = new Property(31, String.class, "usersend_img", false, "usersend_img");
        /**
         * Usersend_private_image at ordinal 32 binds at parameter 33; the five usersend_
         * properties occupy ordinals 30 to 34 in a row.
         */
        public final static Property Usersend_private_image = new Property(32, String.class, "usersend_private_image", false, "usersend_private_image");
        public final static Property Usersend_video = new Property(33, String.class, "usersend_video", false, "usersend_video");
        public final static Property Usersend_msg = new Property(34, String.class, "usersend_msg", false, "usersend_msg");
        public final static Property User_livecar = new Property(35, String.class, "user_livecar", false, "user_livecar");
        public final static Property Family = new Property(36, String.class, "family", false, "family");
        public final static Property Display = new Property(37, String.class, "display", false, "display");
        /**
         * Height at ordinal 38 shares its name with a column of tab_task_blog_up, but the two sit
         * in different tables and DAOs and nothing here links them; this one binds at parameter
         * 39.
         */
        public final static Property Height = new Property(38, String.class, "height", false, "height");
        public final static Property Education = new Property(39, String.class, "education", false, "education");
        public final static Property Isfavorited = new Property(40, String.class, "isfavorited", false, "isfavorited");
        public final static Property Zhouxing = new Property(41, String.class, "zhouxing", false, "zhouxing");
        public final static Property Startimg = new Property(42, String.class, "startimg", false, "startimg");
        public final static Property Isliver = new Property(43, String.class, "isliver", false, "isliver");
        public final static Property Duration_verify = new Property(44, String.class, "duration_verify", false, "duration_verify");
        public final static Property Signsound_verify = new Property(45, String.class, "signsound_verify", false, "signsound_verify");
        public final static Property Xingguang = new Property(46, String.class, "xingguang", false, "xingguang");
        /**
         * Nobility_name and Nobility_level sit at 47 and 48 and bind at 48 and 49. Inserting a
         * column between them would shift every later ordinal, parameter and cursor offset, which
         * is why a new column belongs after Following.
         */
        public final static Property Nobility_name = new Property(47, String.class, "nobility_name", false, "nobility_name");
        public final static Property Nobility_level = new Property(48, String.class, "nobility_level", false, "nobility_level");
        public final static Property Img_info = new Property(49, String.class, "img_info", false, "img_info");
        public final static Property Charminfo_url = new Property(50, String.class, "charminfo_url", false, "charminfo_url");
        public final static Property Richinfo_url = new Property(51, String.class, "richinfo_url", false, "richinfo_url");
        public final static Property Real_position = new Property(52, String.class, "real_position", false, "real_position");
        public final static Property Invisible_list = new Property(53, String.class, "invisible_list", false, "invisible_list");
        /**
         * Badge_invisible_status at ordinal 54 binds at parameter 55 and reads from offset + 54,
         * like every String property here, through the same null-checked pattern.
         */
        public final static Property Badge_invisible_status = new Property(54, String.class, "badge_invisible_status", false, "badge_invisible_status");
        public final static Property Watch_angle = new Property(55, String.class, "watch_angle", false, "watch_angle");
        public final static Property Nobility_page = new Property(56, String.class, "nobility_page", false, "nobility_page");
        public final static Property Private_live = new Property(57, String.class, "private_live", false, "private_live");
        public final static Property Private_button = new Property(58, String.class, "private_button", false, "private_button");
        public final static Property Is_chatters = new Property(59, String.class, "is_chatters", false, "is_chatters");
        public final static Property Show_video = new Property(60, String.class, "show_video", false, "show_video");
        /**
         * Message_tips_content, Message_tips_image and Message_tips_tag take ordinals 61, 62 and
         * 63 and bind at 62, 63 and 64.
         */
        public final static Property Message_tips_content = new Property(61, String.class, "message_tips_content", false, "message_tips_content");
        public final static Property Message_tips_image = new Property(62, String.class, "message_tips_image", false, "message_tips_image");
        public final static Property Message_tips_tag = new Property(63, String.class, "message_tips_tag", false, "message_tips_tag");
        public final static Property Friendly_icon_show = new Property(64, String.class, "friendly_icon_show", false, "friendly_icon_show");
        public final static Property Friendly_url = new Property(65, String.class, "friendly_url", false, "friendly_url");
        public final static Property Friendly = new Property(66, String.class, "friendly", false, "friendly");
        public final static Property Msglist_redheart_show = new Property(67, String.class, "msglist_redheart_show", false, "msglist_redheart_show");
        public final static Property Accost_timestamp = new Property(68, String.class, "accost_timestamp", false, "accost_timestamp");
        /**
         * From_type is the only int property and its column the only one declared NOT NULL.
         * Ordinal 69 is bound with bindLong at parameter 70 and read with getInt from offset + 69,
         * with no null check on either side; the int widens to a long on binding without loss.
         */
        public final static Property From_type = new Property(69, int.class, "from_type", false, "from_type");
        public final static Property Msglist_friendly = new Property(70, String.class, "msglist_friendly", false, "msglist_friendly");
        public final static Property Remark_nearby = new Property(71, String.class, "remark_nearby", false, "remark_nearby");
        /**
         * Crown at 72 and Location at 73 follow the single int column, so from here on the String
         * pattern resumes: ordinal n, parameter n + 1.
         */
        public final static Property Crown = new Property(72, String.class, "crown", false, "crown");
        public final static Property Location = new Property(73, String.class, "location", false, "location");
        public final static Property Registertime = new Property(74, String.class, "registertime", false, "registertime");
        public final static Property Car_icon = new Property(75, String.class, "car_icon", false, "car_icon");
        public final static Property Is_red_name_list = new Property(76, String.class, "is_red_name_list", false, "is_red_name_list");
        public final static Property Show_tree = new Property(77, String.class, "show_tree", false, "show_tree");
        public final static Property Video_redpoint = new Property(78, String.class, "video_redpoint", false, "video_redpoint");
        public final static Property Msglist_hollow_show = new Property(79, String.class, "msglist_hollow_show", false, "msglist_hollow_show");
        public final static Property Isfollowed = new Property(80, String.class, "isfollowed", false, "isfollowed");
        public final static Property Love_crystal_icon = new Property(81, String.class, "love_crystal_icon", false, "love_crystal_icon");
        public final static Property Love_looks_icon = new Property(82, String.class, "love_looks_icon", false, "love_looks_icon");
        /**
         * Medal_position at ordinal 83 binds at parameter 84; it is a separate column from
         * Medal_img at 16.
         */
        public final static Property Medal_position = new Property(83, String.class, "medal_position", false, "medal_position");
        public final static Property Gift_expire = new Property(84, String.class, "gift_expire", false, "gift_expire");
        public final static Property Light_icon = new Property(85, String.class, "light_icon", false, "light_icon");
        public final static Property Marriage_icon = new Property(86, String.class, "marriage_icon", false, "marriage_icon");
        public final static Property Stone_icon = new Property(87, String.class, "stone_icon", false, "stone_icon");
        public final static Property Same_day_icon = new Property(88, String.class, "same_day_icon", false, "same_day_icon");
        public final static Property Face_num = new Property(89, String.class, "face_num", false, "face_num");
        /**
         * Ext_json is an ordinary TEXT column: the DAO binds and returns the raw string and does
         * not parse or validate it.
         */
        public final static Property Ext_json = new Property(90, String.class, "ext_json", false, "ext_json");
        public final static Property Super_num_level = new Property(91, String.class, "super_num_level", false, "super_num_level");
        /**
         * Cp_user_id is stored as TEXT, and the DAO applies no conversion to or from a number.
         */
        public final static Property Cp_user_id = new Property(92, String.class, "cp_user_id", false, "cp_user_id");
        public final static Property Cp_list_icon = new Property(93, String.class, "cp_list_icon", false, "cp_list_icon");
        public final static Property Love_tree_icon = new Property(94, String.class, "love_tree_icon", false, "love_tree_icon");
        /**
         * Avatar_frame_image at 95 and Avatar_frame_image_anim at 96 bind at 96 and 97; they are
         * independent nullable columns, so either can be set without the other.
         */
        public final static Property Avatar_frame_image = new Property(95, String.class, "avatar_frame_image", false, "avatar_frame_image");
        public final static Property Avatar_frame_image_anim = new Property(96, String.class, "avatar_frame_image_anim", false, "avatar_frame_image_anim");
        public final static Property Ring_icon = new Property(97, String.class, "ring_icon", false, "ring_icon");
        public final static Property Newslist_heart_icon = new Property(98, String.class, "newslist_heart_icon", false, "newslist_heart_icon");
        public final static Property List_ring_icon = new Property(99, String.class, "list_ring_icon", false, "list_ring_icon");
        /**
         * No_heart_box at ordinal 100 is where parameter numbers reach three digits: it is bound
         * at 101 and read from offset + 100.
         */
        public final static Property No_heart_box = new Property(100, String.class, "no_heart_box", false, "no_heart_box");
        public final static Property Wings_level = new Property(101, String.class, "wings_level", false, "wings_level");
        /**
         * Guard_each_other_icon at ordinal 102 binds at parameter 103; if this entity's columns
         * start at cursor column 5, it is read from column 107.
         */
        public final static Property Guard_each_other_icon = new Property(102, String.class, "guard_each_other_icon", false, "guard_each_other_icon");
        public final static Property Call_icon = new Property(103, String.class, "call_icon", false, "call_icon");
        public final static Property Time_video = new Property(104, String.class, "time_video", false, "time_video");
        public final static Property Support_video = new Property(105, String.class, "support_video", false, "support_video");
        /**
         * Userid, Username, RemarkName, Pictrues and Following (ordinals 106 to 110) are the last
         * five columns. userid is a plain TEXT column with no UNIQUE constraint, so several rows
         * can hold the same userid and lookups by it may return more than one entity.
         */
        public final static Property Userid = new Property(106, String.class, "userid", false, "userid");
        public final static Property Username = new Property(107, String.class, "username", false, "username");
        public final static Property RemarkName = new Property(108, String.class, "remarkName", false, "remarkName");
        public final static Property Pictrues = new Property(109, String.class, "pictrues", false, "pictrues");
        /**
         * Following at ordinal 110 is the last property. A new column would take ordinal 111,
         * parameter 112 and offset + 111, and would have to be appended in that order to
         * createTable, both bindValues overloads and readEntity.
         */
        public final static Property Following = new Property(110, String.class, "following", false, "following");
    }

    public UserEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Unlike the one-argument form, this also passes the owning DaoSession to the base class.
     */
    public UserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // CREATE TABLE IF NOT EXISTS does not alter an existing table, so a column added to the
        // list below is missing from tables created earlier, and binding it would fail, until the
        // table is dropped and recreated or altered.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id (INTEGER PRIMARY KEY AUTOINCREMENT) and from_type (INTEGER NOT NULL) are not
        // plain TEXT; no column carries a default value or a UNIQUE constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_user_detial\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"goldcoin\" TEXT ," + // 1: goldcoin
                "\"hobby\" TEXT ," + // 2: hobby
                "\"job\" TEXT ," + // 3: job
                "\"gift_num\" TEXT ," + // 4: gift_num
                "\"tuhao_value\" TEXT ," + // 5: tuhao_value
                "\"star_level\" TEXT ," + // 6: star_level
                "\"voice_value\" TEXT ," + // 7: voice_value
                "\"cdr_time\" TEXT ," + // 8: cdr_time
                "\"allow_call\" TEXT ," + // 9: allow_call
                "\"tuhao_honor\" TEXT ," + // 10: tuhao_honor
                "\"charm_honor\" TEXT ," + // 11: charm_honor
                "\"receive_pictrue\" TEXT ," + // 12: receive_pictrue
                "\"vip_level\" TEXT ," + // 13: vip_level
                "\"avatar_verify\" TEXT ," + // 14: avatar_verify
                "\"msg_style\" TEXT ," + // 15: msg_style
                "\"medal_img\" TEXT ," + // 16: medal_img
                "\"soundsign_praised\" TEXT ," + // 17: soundsign_praised
                "\"soundsignpraise\" TEXT ," + // 18: soundsignpraise
                "\"privilege_gold_level\" TEXT ," + // 19: privilege_gold_level
                "\"privilege_purple_level\" TEXT ," + // 20: privilege_purple_level
                "\"privilege_red_level\" TEXT ," + // 21: privilege_red_level
                "\"isliveing\" TEXT ," + // 22: isliveing
                "\"playurl\" TEXT ," + // 23: playurl
                "\"roomid\" TEXT ," + // 24: roomid
                "\"listincome\" TEXT ," + // 25: listincome
                "\"listguild\" TEXT ," + // 26: listguild
                "\"guildname\" TEXT ," + // 27: guildname
                "\"truenameverify\" TEXT ," + // 28: truenameverify
                "\"canlive\" TEXT ," + // 29: canlive
                "\"usersend_call\" TEXT ," + // 30: usersend_call
                "\"usersend_img\" TEXT ," + // 31: usersend_img
                "\"usersend_private_image\" TEXT ," + // 32: usersend_private_image
                "\"usersend_video\" TEXT ," + // 33: usersend_video
                "\"usersend_msg\" TEXT ," + // 34: usersend_msg
                "\"user_livecar\" TEXT ," + // 35: user_livecar
                "\"family\" TEXT ," + // 36: family
                "\"display\" TEXT ," + // 37: display
                "\"height\" TEXT ," + // 38: height
                "\"education\" TEXT ," + // 39: education
                "\"isfavorited\" TEXT ," + // 40: isfavorited
                "\"zhouxing\" TEXT ," + // 41: zhouxing
                "\"startimg\" TEXT ," + // 42: startimg
                "\"isliver\" TEXT ," + // 43: isliver
                "\"duration_verify\" TEXT ," + // 44: duration_verify
                "\"signsound_verify\" TEXT ," + // 45: signsound_verify
                "\"xingguang\" TEXT ," + // 46: xingguang
                "\"nobility_name\" TEXT ," + // 47: nobility_name
                "\"nobility_level\" TEXT ," + // 48: nobility_level
                "\"img_info\" TEXT ," + // 49: img_info
                "\"charminfo_url\" TEXT ," + // 50: charminfo_url
                "\"richinfo_url\" TEXT ," + // 51: richinfo_url
                "\"real_position\" TEXT ," + // 52: real_position
                "\"invisible_list\" TEXT ," + // 53: invisible_list
                "\"badge_invisible_status\" TEXT ," + // 54: badge_invisible_status
                "\"watch_angle\" TEXT ," + // 55: watch_angle
                "\"nobility_page\" TEXT ," + // 56: nobility_page
                "\"private_live\" TEXT ," + // 57: private_live
                "\"private_button\" TEXT ," + // 58: private_button
                "\"is_chatters\" TEXT ," + // 59: is_chatters
                "\"show_video\" TEXT ," + // 60: show_video
                "\"message_tips_content\" TEXT ," + // 61: message_tips_content
                "\"message_tips_image\" TEXT ," + // 62: message_tips_image
                "\"message_tips_tag\" TEXT ," + // 63: message_tips_tag
                "\"friendly_icon_show\" TEXT ," + // 64: friendly_icon_show
                "\"friendly_url\" TEXT ," + // 65: friendly_url
                "\"friendly\" TEXT ," + // 66: friendly
                "\"msglist_redheart_show\" TEXT ," + // 67: msglist_redheart_show
                "\"accost_timestamp\" TEXT ," + // 68: accost_timestamp
                "\"from_type\" INTEGER NOT NULL ," + // 69: from_type
                "\"msglist_friendly\" TEXT ," + // 70: msglist_friendly
                "\"remark_nearby\" TEXT ," + // 71: remark_nearby
                "\"crown\" TEXT ," + // 72: crown
                "\"location\" TEXT ," + // 73: location
                "\"registertime\" TEXT ," + // 74: registertime
                "\"car_icon\" TEXT ," + // 75: car_icon
                "\"is_red_name_list\" TEXT ," + // 76: is_red_name_list
                "\"show_tree\" TEXT ," + // 77: show_tree
                "\"video_redpoint\" TEXT ," + // 78: video_redpoint
                "\"msglist_hollow_show\" TEXT ," + // 79: msglist_hollow_show
                "\"isfollowed\" TEXT ," + // 80: isfollowed
                "\"love_crystal_icon\" TEXT ," + // 81: love_crystal_icon
                "\"love_looks_icon\" TEXT ," + // 82: love_looks_icon
                "\"medal_position\" TEXT ," + // 83: medal_position
                "\"gift_expire\" TEXT ," + // 84: gift_expire
                "\"light_icon\" TEXT ," + // 85: light_icon
                "\"marriage_icon\" TEXT ," + // 86: marriage_icon
                "\"stone_icon\" TEXT ," + // 87: stone_icon
                "\"same_day_icon\" TEXT ," + // 88: same_day_icon
                "\"face_num\" TEXT ," + // 89: face_num
                "\"ext_json\" TEXT ," + // 90: ext_json
                "\"super_num_level\" TEXT ," + // 91: super_num_level
                "\"cp_user_id\" TEXT ," + // 92: cp_user_id
                "\"cp_list_icon\" TEXT ," + // 93: cp_list_icon
                "\"love_tree_icon\" TEXT ," + // 94: love_tree_icon
                "\"avatar_frame_image\" TEXT ," + // 95: avatar_frame_image
                "\"avatar_frame_image_anim\" TEXT ," + // 96: avatar_frame_image_anim
                "\"ring_icon\" TEXT ," + // 97: ring_icon
                "\"newslist_heart_icon\" TEXT ," + // 98: newslist_heart_icon
                "\"list_ring_icon\" TEXT ," + // 99: list_ring_icon
                "\"no_heart_box\" TEXT ," + // 100: no_heart_box
                "\"wings_level\" TEXT ," + // 101: wings_level
                "\"guard_each_other_icon\" TEXT ," + // 102: guard_each_other_icon
                "\"call_icon\" TEXT ," + // 103: call_icon
                "\"time_video\" TEXT ," + // 104: time_video
                "\"support_video\" TEXT ," + // 105: support_video
                "\"userid\" TEXT ," + // 106: userid
                "\"username\" TEXT ," + // 107: username
                "\"remarkName\" TEXT ," + // 108: remarkName
                "\"pictrues\" TEXT ," + // 109: pictrues
                "\"following\" TEXT);"); // 110: following
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail; with true it is
        // silent. All cached user rows are lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_user_detial\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserEntity entity) {
        // The statement may be reused and may still hold the previous entity's parameters.
        // Clearing sets all 111 to NULL, so each null field below, which is skipped rather than
        // bound, is stored as NULL instead of an older value.
        stmt.clearBindings();

        // A null _id leaves parameter 1 NULL, so on insert SQLite assigns a fresh id through
        // AUTOINCREMENT, larger than any used before in this table; a set id is written as the
        // explicit key.
        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        // From here each String field follows one pattern: read the getter once into a local, bind
        // it at its ordinal plus one only if it is non-null, and otherwise rely on the cleared
        // NULL. Goldcoin at ordinal 1 goes to parameter 2.
        String goldcoin_ = entity.getGoldcoin();
        if (goldcoin_ != null) {
            stmt.bindString(2, goldcoin_);
        }

        String hobby_ = entity.getHobby();
        if (hobby_ != null) {
            stmt.bindString(3, hobby_);
        }

        String job_ = entity.getJob();
        if (job_ != null) {
            stmt.bindString(4, job_);
        }

        // Gift_num, ordinal 4, goes to parameter 5; the value is bound as text exactly as the
        // getter returns it.
        String gift_num_ = entity.getGift_num();
        if (gift_num_ != null) {
            stmt.bindString(5, gift_num_);
        }

        String tuhao_value_ = entity.getTuhao_value();
        if (tuhao_value_ != null) {
            stmt.bindString(6, tuhao_value_);
        }

        String star_level_ = entity.getStar_level();
        if (star_level_ != null) {
            stmt.bindString(7, star_level_);
        }

        String voice_value_ = entity.getVoice_value();
        if (voice_value_ != null) {
            stmt.bindString(8, voice_value_);
        }

        String cdr_time_ = entity.getCdr_time();
        if (cdr_time_ != null) {
            stmt.bindString(9, cdr_time_);
        }

        String allow_call_ = entity.getAllow_call();
        if (allow_call_ != null) {
            stmt.bindString(10, allow_call_);
        }

        String tuhao_honor_ = entity.getTuhao_honor();
        if (tuhao_honor_ != null) {
            stmt.bindString(11, tuhao_honor_);
        }

        String charm_honor_ = entity.getCharm_honor();
        if (charm_honor_ != null) {
            stmt.bindString(12, charm_honor_);
        }

        String receive_pictrue_ = entity.getReceive_pictrue();
        if (receive_pictrue_ != null) {
            stmt.bindString(13, receive_pictrue_);
        }

        // Vip_level, ordinal 13, goes to parameter 14; an empty string is bound as '' and does not
        // become NULL.
        String vip_level_ = entity.getVip_level();
        if (vip_level_ != null) {
            stmt.bindString(14, vip_level_);
        }

        String avatar_verify_ = entity.getAvatar_verify();
        if (avatar_verify_ != null) {
            stmt.bindString(15, avatar_verify_);
        }

        // Msg_style, ordinal 15, goes to parameter 16; each block reads its getter exactly once.
        String msg_style_ = entity.getMsg_style();
        if (msg_style_ != null) {
            stmt.bindString(16, msg_style_);
        }

        String medal_img_ = entity.getMedal_img();
        if (medal_img_ != null) {
            stmt.bindString(17, medal_img_);
        }

        String soundsign_praised_ = entity.getSoundsign_praised();
        if (soundsign_praised_ != null) {
            stmt.bindString(18, soundsign_praised_);
        }

        String soundsignpraise_ = entity.getSoundsignpraise();
        if (soundsignpraise_ != null) {
            stmt.bindString(19, soundsignpraise_);
        }

        // The three privilege levels, ordinals 19 to 21, go to parameters 20 to 22 in declaration
        // order.
        String privilege_gold_level_ = entity.getPrivilege_gold_level();
        if (privilege_gold_level_ != null) {
            stmt.bindString(20, privilege_gold_level_);
        }

        String privilege_purple_level_ = entity.getPrivilege_purple_level();
        if (privilege_purple_level_ != null) {
            stmt.bindString(21, privilege_purple_level_);
        }

        String privilege_red_level_ = entity.getPrivilege_red_level();
        if (privilege_red_level_ != null) {
            stmt.bindString(22, privilege_red_level_);
        }

        String isliveing_ = entity.getIsliveing();
        if (isliveing_ != null) {
            stmt.bindString(23, isliveing_);
        }

        String playurl_ = entity.getPlayurl();
        if (playurl_ != null) {
            stmt.bindString(24, playurl_);
        }

        String roomid_ = entity.getRoomid();
        if (roomid_ != null) {
            stmt.bindString(25, roomid_);
        }

        String listincome_ = entity.getListincome();
        if (listincome_ != null) {
            stmt.bindString(26, listincome_);
        }

        String listguild_ = entity.getListguild();
        if (listguild_ != null) {
            stmt.bindString(27, listguild_);
        }

        // Guildname, ordinal 27, goes to parameter 28.
        String guildname_ = entity.getGuildname();
        if (guildname_ != null) {
            stmt.bindString(28, guildname_);
        }

        String truenameverify_ = entity.getTruenameverify();
        if (truenameverify_ != null) {
            stmt.bindString(29, truenameverify_);
        }

        String canlive_ = entity.getCanlive();
        if (canlive_ != null) {
            stmt.bindString(30, canlive_);
        }

        // The usersend_ fields, ordinals 30 to 34, fill parameters 31 to 35 in the same order as
        // their CREATE TABLE entries.
        String usersend_call_ = entity.getUsersend_call();
        if (usersend_call_ != null) {
            stmt.bindString(31, usersend_call_);
        }

        String usersend_img_ = entity.getUsersend_img();
        if (usersend_img_ != null) {
            stmt.bindString(32, usersend_img_);
        }

        String usersend_private_image_ = entity.getUsersend_private_image();
        if (usersend_private_image_ != null) {
            stmt.bindString(33, usersend_private_image_);
        }

        String usersend_video_ = entity.getUsersend_video();
        if (usersend_video_ != null) {
            stmt.bindString(34, usersend_video_);
        }

        String usersend_msg_ = entity.getUsersend_msg();
        if (usersend_msg_ != null) {
            stmt.bindString(35, usersend_msg_);
        }

        String user_livecar_ = entity.getUser_livecar();
        if (user_livecar_ != null) {
            stmt.bindString(36, user_livecar_);
        }

        String family_ = entity.getFamily();
        if (family_ != null) {
            stmt.bindString(37, family_);
        }

        String display_ = entity.getDisplay();
        if (display_ != null) {
            stmt.bindString(38, display_);
        }

        // Height, ordinal 38, goes to parameter 39; a parameter mismatch here would store the
        // value under a neighbouring column without any error, since every neighbour is also TEXT.
        String height_ = entity.getHeight();
        if (height_ != null) {
            stmt.bindString(39, height_);
        }

        String education_ = entity.getEducation();
        if (education_ != null) {
            stmt.bindString(40, education_);
        }

        String isfavorited_ = entity.getIsfavorited();
        if (isfavorited_ != null) {
            stmt.bindString(41, isfavorited_);
        }

        String zhouxing_ = entity.getZhouxing();
        if (zhouxing_ != null) {
            stmt.bindString(42, zhouxing_);
        }

        String startimg_ = entity.getStartimg();
        if (startimg_ != null) {
            stmt.bindString(43, startimg_);
        }

        String isliver_ = entity.getIsliver();
        if (isliver_ != null) {
            stmt.bindString(44, isliver_);
        }

        // Duration_verify, ordinal 44, goes to parameter 45, followed by Signsound_verify at 46.
        String duration_verify_ = entity.getDuration_verify();
        if (duration_verify_ != null) {
            stmt.bindString(45, duration_verify_);
        }

        String signsound_verify_ = entity.getSignsound_verify();
        if (signsound_verify_ != null) {
            stmt.bindString(46, signsound_verify_);
        }

        String xingguang_ = entity.getXingguang();
        if (xingguang_ != null) {
            stmt.bindString(47, xingguang_);
        }

        String nobility_name_ = entity.getNobility_name();
        if (nobility_name_ != null) {
            stmt.bindString(48, nobility_name_);
        }

        String nobility_level_ = entity.getNobility_level();
        if (nobility_level_ != null) {
            stmt.bindString(49, nobility_level_);
        }

        // Img_info, ordinal 49, goes to parameter 50.
        String img_info_ = entity.getImg_info();
        if (img_info_ != null) {
            stmt.bindString(50, img_info_);
        }

        String charminfo_url_ = entity.getCharminfo_url();
        if (charminfo_url_ != null) {
            stmt.bindString(51, charminfo_url_);
        }

        String richinfo_url_ = entity.getRichinfo_url();
        if (richinfo_url_ != null) {
            stmt.bindString(52, richinfo_url_);
        }

        String real_position_ = entity.getReal_position();
        if (real_position_ != null) {
            stmt.bindString(53, real_position_);
        }

        String invisible_list_ = entity.getInvisible_list();
        if (invisible_list_ != null) {
            stmt.bindString(54, invisible_list_);
        }

        String badge_invisible_status_ = entity.getBadge_invisible_status();
        if (badge_invisible_status_ != null) {
            stmt.bindString(55, badge_invisible_status_);
        }

        String watch_angle_ = entity.getWatch_angle();
        if (watch_angle_ != null) {
            stmt.bindString(56, watch_angle_);
        }

        String nobility_page_ = entity.getNobility_page();
        if (nobility_page_ != null) {
            stmt.bindString(57, nobility_page_);
        }

        // Private_live and Private_button, ordinals 57 and 58, go to parameters 58 and 59.
        String private_live_ = entity.getPrivate_live();
        if (private_live_ != null) {
            stmt.bindString(58, private_live_);
        }

        String private_button_ = entity.getPrivate_button();
        if (private_button_ != null) {
            stmt.bindString(59, private_button_);
        }

        String is_chatters_ = entity.getIs_chatters();
        if (is_chatters_ != null) {
            stmt.bindString(60, is_chatters_);
        }

        String show_video_ = entity.getShow_video();
        if (show_video_ != null) {
            stmt.bindString(61, show_video_);
        }

        // The message_tips_ trio, ordinals 61 to 63, go to parameters 62 to 64.
        String message_tips_content_ = entity.getMessage_tips_content();
        if (message_tips_content_ != null) {
            stmt.bindString(62, message_tips_content_);
        }

        String message_tips_image_ = entity.getMessage_tips_image();
        if (message_tips_image_ != null) {
            stmt.bindString(63, message_tips_image_);
        }

        String message_tips_tag_ = entity.getMessage_tips_tag();
        if (message_tips_tag_ != null) {
            stmt.bindString(64, message_tips_tag_);
        }

        String friendly_icon_show_ = entity.getFriendly_icon_show();
        if (friendly_icon_show_ != null) {
            stmt.bindString(65, friendly_icon_show_);
        }

        String friendly_url_ = entity.getFriendly_url();
        if (friendly_url_ != null) {
            stmt.bindString(66, friendly_url_);
        }

        String friendly_ = entity.getFriendly();
        if (friendly_ != null) {
            stmt.bindString(67, friendly_);
        }

        String msglist_redheart_show_ = entity.getMsglist_redheart_show();
        if (msglist_redheart_show_ != null) {
            stmt.bindString(68, msglist_redheart_show_);
        }

        // Accost_timestamp, ordinal 68, goes to parameter 69 as text; it is the last String before
        // the single int column.
        String accost_timestamp_ = entity.getAccost_timestamp();
        if (accost_timestamp_ != null) {
            stmt.bindString(69, accost_timestamp_);
        }
        // from_type is bound with no null check because getFrom_type returns a primitive, which
        // satisfies the column's NOT NULL constraint; ordinal 69 goes to parameter 70.
        stmt.bindLong(70, entity.getFrom_type());

        // After the int column the String pattern resumes unchanged: Msglist_friendly at ordinal
        // 70 goes to parameter 71.
        String msglist_friendly_ = entity.getMsglist_friendly();
        if (msglist_friendly_ != null) {
            stmt.bindString(71, msglist_friendly_);
        }

        String remark_nearby_ = entity.getRemark_nearby();
        if (remark_nearby_ != null) {
            stmt.bindString(72, remark_nearby_);
        }

        String crown_ = entity.getCrown();
        if (crown_ != null) {
            stmt.bindString(73, crown_);
        }

        String location_ = entity.getLocation();
        if (location_ != null) {
            stmt.bindString(74, location_);
        }

        String registertime_ = entity.getRegistertime();
        if (registertime_ != null) {
            stmt.bindString(75, registertime_);
        }

        String car_icon_ = entity.getCar_icon();
        if (car_icon_ != null) {
            stmt.bindString(76, car_icon_);
        }

        String is_red_name_list_ = entity.getIs_red_name_list();
        if (is_red_name_list_ != null) {
            stmt.bindString(77, is_red_name_list_);
        }

        String show_tree_ = entity.getShow_tree();
        if (show_tree_ != null) {
            stmt.bindString(78, show_tree_);
        }

        String video_redpoint_ = entity.getVideo_redpoint();
        if (video_redpoint_ != null) {
            stmt.bindString(79, video_redpoint_);
        }

        String msglist_hollow_show_ = entity.getMsglist_hollow_show();
        if (msglist_hollow_show_ != null) {
            stmt.bindString(80, msglist_hollow_show_);
        }

        // Isfollowed, ordinal 80, goes to parameter 81.
        String isfollowed_ = entity.getIsfollowed();
        if (isfollowed_ != null) {
            stmt.bindString(81, isfollowed_);
        }

        String love_crystal_icon_ = entity.getLove_crystal_icon();
        if (love_crystal_icon_ != null) {
            stmt.bindString(82, love_crystal_icon_);
        }

        String love_looks_icon_ = entity.getLove_looks_icon();
        if (love_looks_icon_ != null) {
            stmt.bindString(83, love_looks_icon_);
        }

        String medal_position_ = entity.getMedal_position();
        if (medal_position_ != null) {
            stmt.bindString(84, medal_position_);
        }

        String gift_expire_ = entity.getGift_expire();
        if (gift_expire_ != null) {
            stmt.bindString(85, gift_expire_);
        }

        String light_icon_ = entity.getLight_icon();
        if (light_icon_ != null) {
            stmt.bindString(86, light_icon_);
        }

        String marriage_icon_ = entity.getMarriage_icon();
        if (marriage_icon_ != null) {
            stmt.bindString(87, marriage_icon_);
        }

        String stone_icon_ = entity.getStone_icon();
        if (stone_icon_ != null) {
            stmt.bindString(88, stone_icon_);
        }

        String same_day_icon_ = entity.getSame_day_icon();
        if (same_day_icon_ != null) {
            stmt.bindString(89, same_day_icon_);
        }

        String face_num_ = entity.getFace_num();
        if (face_num_ != null) {
            stmt.bindString(90, face_num_);
        }

        // Ext_json, ordinal 90, goes to parameter 91 as raw text with no check on its contents.
        String ext_json_ = entity.getExt_json();
        if (ext_json_ != null) {
            stmt.bindString(91, ext_json_);
        }

        String super_num_level_ = entity.getSuper_num_level();
        if (super_num_level_ != null) {
            stmt.bindString(92, super_num_level_);
        }

        String cp_user_id_ = entity.getCp_user_id();
        if (cp_user_id_ != null) {
            stmt.bindString(93, cp_user_id_);
        }

        String cp_list_icon_ = entity.getCp_list_icon();
        if (cp_list_icon_ != null) {
            stmt.bindString(94, cp_list_icon_);
        }

        String love_tree_icon_ = entity.getLove_tree_icon();
        if (love_tree_icon_ != null) {
            stmt.bindString(95, love_tree_icon_);
        }

        // Avatar_frame_image and its _anim variant, ordinals 95 and 96, go to parameters 96 and 97
        // independently of each other.
        String avatar_frame_image_ = entity.getAvatar_frame_image();
        if (avatar_frame_image_ != null) {
            stmt.bindString(96, avatar_frame_image_);
        }

        String avatar_frame_image_anim_ = entity.getAvatar_frame_image_anim();
        if (avatar_frame_image_anim_ != null) {
            stmt.bindString(97, avatar_frame_image_anim_);
        }

        String ring_icon_ = entity.getRing_icon();
        if (ring_icon_ != null) {
            stmt.bindString(98, ring_icon_);
        }

        String newslist_heart_icon_ = entity.getNewslist_heart_icon();
        if (newslist_heart_icon_ != null) {
            stmt.bindString(99, newslist_heart_icon_);
        }

        // List_ring_icon, ordinal 99, goes to parameter 100; No_heart_box follows at 101.
        String list_ring_icon_ = entity.getList_ring_icon();
        if (list_ring_icon_ != null) {
            stmt.bindString(100, list_ring_icon_);
        }

        String no_heart_box_ = entity.getNo_heart_box();
        if (no_heart_box_ != null) {
            stmt.bindString(101, no_heart_box_);
        }

        String wings_level_ = entity.getWings_level();
        if (wings_level_ != null) {
            stmt.bindString(102, wings_level_);
        }

        String guard_each_other_icon_ = entity.getGuard_each_other_icon();
        if (guard_each_other_icon_ != null) {
            stmt.bindString(103, guard_each_other_icon_);
        }

        String call_icon_ = entity.getCall_icon();
        if (call_icon_ != null) {
            stmt.bindString(104, call_icon_);
        }

        String time_video_ = entity.getTime_video();
        if (time_video_ != null) {
            stmt.bindString(105, time_video_);
        }

        String support_video_ = entity.getSupport_video();
        if (support_video_ != null) {
            stmt.bindString(106, support_video_);
        }

        // Userid, ordinal 106, goes to parameter 107; no uniqueness is enforced, so inserting two
        // entities with the same userid creates two rows.
        String userid_ = entity.getUserid();
        if (userid_ != null) {
            stmt.bindString(107, userid_);
        }

        String username_ = entity.getUsername();
        if (username_ != null) {
            stmt.bindString(108, username_);
        }

        String remarkName_ = entity.getRemarkName();
        if (remarkName_ != null) {
            stmt.bindString(109, remarkName_);
        }

        String pictrues_ = entity.getPictrues();
        if (pictrues_ != null) {
            stmt.bindString(110, pictrues_);
        }

        // Following, ordinal 110, fills the last parameter, 111; after this every parameter holds
        // either the entity's value or the NULL from clearBindings.
        String following_ = entity.getFollowing();
        if (following_ != null) {
            stmt.bindString(111, following_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserEntity entity) {
        // Same binding as the DatabaseStatement overload, but on Android's SQLiteStatement. The
        // base class may run either one depending on the statement it holds, so any column change
        // has to be made in both overloads, parameter for parameter, or inserts would differ by
        // path.
        stmt.clearBindings();

        // A null key leaves parameter 1 NULL so that the insert receives an AUTOINCREMENT id,
        // exactly as in the other overload.
        Long _id_ = entity.get_id();
        if (_id_ != null) {
            stmt.bindLong(1, _id_);
        }

        // Goldcoin, ordinal 1, goes to parameter 2, skipped when null so the cleared NULL stays.
        String goldcoin_ = entity.getGoldcoin();
        if (goldcoin_ != null) {
            stmt.bindString(2, goldcoin_);
        }

        String hobby_ = entity.getHobby();
        if (hobby_ != null) {
            stmt.bindString(3, hobby_);
        }

        String job_ = entity.getJob();
        if (job_ != null) {
            stmt.bindString(4, job_);
        }

        String gift_num_ = entity.getGift_num();
        if (gift_num_ != null) {
            stmt.bindString(5, gift_num_);
        }

        String tuhao_value_ = entity.getTuhao_value();
        if (tuhao_value_ != null) {
            stmt.bindString(6, tuhao_value_);
        }

        String star_level_ = entity.getStar_level();
        if (star_level_ != null) {
            stmt.bindString(7, star_level_);
        }

        String voice_value_ = entity.getVoice_value();
        if (voice_value_ != null) {
            stmt.bindString(8, voice_value_);
        }

        String cdr_time_ = entity.getCdr_time();
        if (cdr_time_ != null) {
            stmt.bindString(9, cdr_time_);
        }

        String allow_call_ = entity.getAllow_call();
        if (allow_call_ != null) {
            stmt.bindString(10, allow_call_);
        }

        String tuhao_honor_ = entity.getTuhao_honor();
        if (tuhao_honor_ != null) {
            stmt.bindString(11, tuhao_honor_);
        }

        String charm_honor_ = entity.getCharm_honor();
        if (charm_honor_ != null) {
            stmt.bindString(12, charm_honor_);
        }

        String receive_pictrue_ = entity.getReceive_pictrue();
        if (receive_pictrue_ != null) {
            stmt.bindString(13, receive_pictrue_);
        }

        String vip_level_ = entity.getVip_level();
        if (vip_level_ != null) {
            stmt.bindString(14, vip_level_);
        }

        String avatar_verify_ = entity.getAvatar_verify();
        if (avatar_verify_ != null) {
            stmt.bindString(15, avatar_verify_);
        }

        String msg_style_ = entity.getMsg_style();
        if (msg_style_ != null) {
            stmt.bindString(16, msg_style_);
        }

        String medal_img_ = entity.getMedal_img();
        if (medal_img_ != null) {
            stmt.bindString(17, medal_img_);
        }

        String soundsign_praised_ = entity.getSoundsign_praised();
        if (soundsign_praised_ != null) {
            stmt.bindString(18, soundsign_praised_);
        }

        // Soundsignpraise at ordinal 18 is a separate column from Soundsign_praised at 17 and goes
        // to parameter 19.
        String soundsignpraise_ = entity.getSoundsignpraise();
        if (soundsignpraise_ != null) {
            stmt.bindString(19, soundsignpraise_);
        }

        String privilege_gold_level_ = entity.getPrivilege_gold_level();
        if (privilege_gold_level_ != null) {
            stmt.bindString(20, privilege_gold_level_);
        }

        String privilege_purple_level_ = entity.getPrivilege_purple_level();
        if (privilege_purple_level_ != null) {
            stmt.bindString(21, privilege_purple_level_);
        }

        String privilege_red_level_ = entity.getPrivilege_red_level();
        if (privilege_red_level_ != null) {
            stmt.bindString(22, privilege_red_level_);
        }

        String isliveing_ = entity.getIsliveing();
        if (isliveing_ != null) {
            stmt.bindString(23, isliveing_);
        }

        String playurl_ = entity.getPlayurl();
        if (playurl_ != null) {
            stmt.bindString(24, playurl_);
        }

        String roomid_ = entity.getRoomid();
        if (roomid_ != null) {
            stmt.bindString(25, roomid_);
        }

        String listincome_ = entity.getListincome();
        if (listincome_ != null) {
            stmt.bindString(26, listincome_);
        }

        String listguild_ = entity.getListguild();
        if (listguild_ != null) {
            stmt.bindString(27, listguild_);
        }

        String guildname_ = entity.getGuildname();
        if (guildname_ != null) {
            stmt.bindString(28, guildname_);
        }

        String truenameverify_ = entity.getTruenameverify();
        if (truenameverify_ != null) {
            stmt.bindString(29, truenameverify_);
        }

        String canlive_ = entity.getCanlive();
        if (canlive_ != null) {
            stmt.bindString(30, canlive_);
        }

        String usersend_call_ = entity.getUsersend_call();
        if (usersend_call_ != null) {
            stmt.bindString(31, usersend_call_);
        }

        String usersend_img_ = entity.getUsersend_img();
        if (usersend_img_ != null) {
            stmt.bindString(32, usersend_img_);
        }

        String usersend_private_image_ = entity.getUsersend_private_image();
        if (usersend_private_image_ != null) {
            stmt.bindString(33, usersend_private_image_);
        }

        String usersend_video_ = entity.getUsersend_video();
        if (usersend_video_ != null) {
            stmt.bindString(34, usersend_video_);
        }

        String usersend_msg_ = entity.getUsersend_msg();
        if (usersend_msg_ != null) {
            stmt.bindString(35, usersend_msg_);
        }

        String user_livecar_ = entity.getUser_livecar();
        if (user_livecar_ != null) {
            stmt.bindString(36, user_livecar_);
        }

        String family_ = entity.getFamily();
        if (family_ != null) {
            stmt.bindString(37, family_);
        }

        String display_ = entity.getDisplay();
        if (display_ != null) {
            stmt.bindString(38, display_);
        }

        // Height, ordinal 38, goes to parameter 39, the same as in the DatabaseStatement overload.
        String height_ = entity.getHeight();
        if (height_ != null) {
            stmt.bindString(39, height_);
        }

        String education_ = entity.getEducation();
        if (education_ != null) {
            stmt.bindString(40, education_);
        }

        String isfavorited_ = entity.getIsfavorited();
        if (isfavorited_ != null) {
            stmt.bindString(41, isfavorited_);
        }

        String zhouxing_ = entity.getZhouxing();
        if (zhouxing_ != null) {
            stmt.bindString(42, zhouxing_);
        }

        String startimg_ = entity.getStartimg();
        if (startimg_ != null) {
            stmt.bindString(43, startimg_);
        }

        String isliver_ = entity.getIsliver();
        if (isliver_ != null) {
            stmt.bindString(44, isliver_);
        }

        String duration_verify_ = entity.getDuration_verify();
        if (duration_verify_ != null) {
            stmt.bindString(45, duration_verify_);
        }

        String signsound_verify_ = entity.getSignsound_verify();
        if (signsound_verify_ != null) {
            stmt.bindString(46, signsound_verify_);
        }

        String xingguang_ = entity.getXingguang();
        if (xingguang_ != null) {
            stmt.bindString(47, xingguang_);
        }

        String nobility_name_ = entity.getNobility_name();
        if (nobility_name_ != null) {
            stmt.bindString(48, nobility_name_);
        }

        String nobility_level_ = entity.getNobility_level();
        if (nobility_level_ != null) {
            stmt.bindString(49, nobility_level_);
        }

        String img_info_ = entity.getImg_info();
        if (img_info_ != null) {
            stmt.bindString(50, img_info_);
        }

        String charminfo_url_ = entity.getCharminfo_url();
        if (charminfo_url_ != null) {
            stmt.bindString(51, charminfo_url_);
        }

        String richinfo_url_ = entity.getRichinfo_url();
        if (richinfo_url_ != null) {
            stmt.bindString(52, richinfo_url_);
        }

        String real_position_ = entity.getReal_position();
        if (real_position_ != null) {
            stmt.bindString(53, real_position_);
        }

        String invisible_list_ = entity.getInvisible_list();
        if (invisible_list_ != null) {
            stmt.bindString(54, invisible_list_);
        }

        String badge_invisible_status_ = entity.getBadge_invisible_status();
        if (badge_invisible_status_ != null) {
            stmt.bindString(55, badge_invisible_status_);
        }

        String watch_angle_ = entity.getWatch_angle();
        if (watch_angle_ != null) {
            stmt.bindString(56, watch_angle_);
        }

        // Nobility_page, ordinal 56, goes to parameter 57.
        String nobility_page_ = entity.getNobility_page();
        if (nobility_page_ != null) {
            stmt.bindString(57, nobility_page_);
        }

        String private_live_ = entity.getPrivate_live();
        if (private_live_ != null) {
            stmt.bindString(58, private_live_);
        }

        String private_button_ = entity.getPrivate_button();
        if (private_button_ != null) {
            stmt.bindString(59, private_button_);
        }

        String is_chatters_ = entity.getIs_chatters();
        if (is_chatters_ != null) {
            stmt.bindString(60, is_chatters_);
        }

        String show_video_ = entity.getShow_video();
        if (show_video_ != null) {
            stmt.bindString(61, show_video_);
        }

        String message_tips_content_ = entity.getMessage_tips_content();
        if (message_tips_content_ != null) {
            stmt.bindString(62, message_tips_content_);
        }

        String message_tips_image_ = entity.getMessage_tips_image();
        if (message_tips_image_ != null) {
            stmt.bindString(63, message_tips_image_);
        }

        String message_tips_tag_ = entity.getMessage_tips_tag();
        if (message_tips_tag_ != null) {
            stmt.bindString(64, message_tips_tag_);
        }

        String friendly_icon_show_ = entity.getFriendly_icon_show();
        if (friendly_icon_show_ != null) {
            stmt.bindString(65, friendly_icon_show_);
        }

        String friendly_url_ = entity.getFriendly_url();
        if (friendly_url_ != null) {
            stmt.bindString(66, friendly_url_);
        }

        String friendly_ = entity.getFriendly();
        if (friendly_ != null) {
            stmt.bindString(67, friendly_);
        }

        String msglist_redheart_show_ = entity.getMsglist_redheart_show();
        if (msglist_redheart_show_ != null) {
            stmt.bindString(68, msglist_redheart_show_);
        }

        String accost_timestamp_ = entity.getAccost_timestamp();
        if (accost_timestamp_ != null) {
            stmt.bindString(69, accost_timestamp_);
        }
        // The primitive from_type is bound unconditionally at parameter 70, keeping the NOT NULL
        // column filled.
        stmt.bindLong(70, entity.getFrom_type());

        String msglist_friendly_ = entity.getMsglist_friendly();
        if (msglist_friendly_ != null) {
            stmt.bindString(71, msglist_friendly_);
        }

        String remark_nearby_ = entity.getRemark_nearby();
        if (remark_nearby_ != null) {
            stmt.bindString(72, remark_nearby_);
        }

        String crown_ = entity.getCrown();
        if (crown_ != null) {
            stmt.bindString(73, crown_);
        }

        String location_ = entity.getLocation();
        if (location_ != null) {
            stmt.bindString(74, location_);
        }

        String registertime_ = entity.getRegistertime();
        if (registertime_ != null) {
            stmt.bindString(75, registertime_);
        }

        String car_icon_ = entity.getCar_icon();
        if (car_icon_ != null) {
            stmt.bindString(76, car_icon_);
        }

        String is_red_name_list_ = entity.getIs_red_name_list();
        if (is_red_name_list_ != null) {
            stmt.bindString(77, is_red_name_list_);
        }

        String show_tree_ = entity.getShow_tree();
        if (show_tree_ != null) {
            stmt.bindString(78, show_tree_);
        }

        String video_redpoint_ = entity.getVideo_redpoint();
        if (video_redpoint_ != null) {
            stmt.bindString(79, video_redpoint_);
        }

        String msglist_hollow_show_ = entity.getMsglist_hollow_show();
        if (msglist_hollow_show_ != null) {
            stmt.bindString(80, msglist_hollow_show_);
        }

        String isfollowed_ = entity.getIsfollowed();
        if (isfollowed_ != null) {
            stmt.bindString(81, isfollowed_);
        }

        String love_crystal_icon_ = entity.getLove_crystal_icon();
        if (love_crystal_icon_ != null) {
            stmt.bindString(82, love_crystal_icon_);
        }

        String love_looks_icon_ = entity.getLove_looks_icon();
        if (love_looks_icon_ != null) {
            stmt.bindString(83, love_looks_icon_);
        }

        String medal_position_ = entity.getMedal_position();
        if (medal_position_ != null) {
            stmt.bindString(84, medal_position_);
        }

        String gift_expire_ = entity.getGift_expire();
        if (gift_expire_ != null) {
            stmt.bindString(85, gift_expire_);
        }

        String light_icon_ = entity.getLight_icon();
        if (light_icon_ != null) {
            stmt.bindString(86, light_icon_);
        }

        String marriage_icon_ = entity.getMarriage_icon();
        if (marriage_icon_ != null) {
            stmt.bindString(87, marriage_icon_);
        }

        String stone_icon_ = entity.getStone_icon();
        if (stone_icon_ != null) {
            stmt.bindString(88, stone_icon_);
        }

        String same_day_icon_ = entity.getSame_day_icon();
        if (same_day_icon_ != null) {
            stmt.bindString(89, same_day_icon_);
        }

        String face_num_ = entity.getFace_num();
        if (face_num_ != null) {
            stmt.bindString(90, face_num_);
        }

        // Ext_json, ordinal 90, goes to parameter 91.
        String ext_json_ = entity.getExt_json();
        if (ext_json_ != null) {
            stmt.bindString(91, ext_json_);
        }

        String super_num_level_ = entity.getSuper_num_level();
        if (super_num_level_ != null) {
            stmt.bindString(92, super_num_level_);
        }

        String cp_user_id_ = entity.getCp_user_id();
        if (cp_user_id_ != null) {
            stmt.bindString(93, cp_user_id_);
        }

        String cp_list_icon_ = entity.getCp_list_icon();
        if (cp_list_icon_ != null) {
            stmt.bindString(94, cp_list_icon_);
        }

        String love_tree_icon_ = entity.getLove_tree_icon();
        if (love_tree_icon_ != null) {
            stmt.bindString(95, love_tree_icon_);
        }

        String avatar_frame_image_ = entity.getAvatar_frame_image();
        if (avatar_frame_image_ != null) {
            stmt.bindString(96, avatar_frame_image_);
        }

        String avatar_frame_image_anim_ = entity.getAvatar_frame_image_anim();
        if (avatar_frame_image_anim_ != null) {
            stmt.bindString(97, avatar_frame_image_anim_);
        }

        String ring_icon_ = entity.getRing_icon();
        if (ring_icon_ != null) {
            stmt.bindString(98, ring_icon_);
        }

        String newslist_heart_icon_ = entity.getNewslist_heart_icon();
        if (newslist_heart_icon_ != null) {
            stmt.bindString(99, newslist_heart_icon_);
        }

        // List_ring_icon, ordinal 99, goes to parameter 100.
        String list_ring_icon_ = entity.getList_ring_icon();
        if (list_ring_icon_ != null) {
            stmt.bindString(100, list_ring_icon_);
        }

        String no_heart_box_ = entity.getNo_heart_box();
        if (no_heart_box_ != null) {
            stmt.bindString(101, no_heart_box_);
        }

        String wings_level_ = entity.getWings_level();
        if (wings_level_ != null) {
            stmt.bindString(102, wings_level_);
        }

        String guard_each_other_icon_ = entity.getGuard_each_other_icon();
        if (guard_each_other_icon_ != null) {
            stmt.bindString(103, guard_each_other_icon_);
        }

        String call_icon_ = entity.getCall_icon();
        if (call_icon_ != null) {
            stmt.bindString(104, call_icon_);
        }

        String time_video_ = entity.getTime_video();
        if (time_video_ != null) {
            stmt.bindString(105, time_video_);
        }

        String support_video_ = entity.getSupport_video();
        if (support_video_ != null) {
            stmt.bindString(106, support_video_);
        }

        // Userid, ordinal 106, goes to parameter 107.
        String userid_ = entity.getUserid();
        if (userid_ != null) {
            stmt.bindString(107, userid_);
        }

        String username_ = entity.getUsername();
        if (username_ != null) {
            stmt.bindString(108, username_);
        }

        String remarkName_ = entity.getRemarkName();
        if (remarkName_ != null) {
            stmt.bindString(109, remarkName_);
        }

        String pictrues_ = entity.getPictrues();
        if (pictrues_ != null) {
            stmt.bindString(110, pictrues_);
        }

        String following_ = entity.getFollowing();
        if (following_ != null) {
            // Parameter 111 is the last, matching Following at ordinal 110.
            stmt.bindString(111, following_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0; offset is 0 for a plain query on this table and
        // larger when this entity's columns follow another's in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserEntity readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the three-argument readEntity, so both read
        // paths share one mapping of all 111 columns.
        UserEntity entity = new UserEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserEntity entity, int offset) {
        // Every field is assigned, nulls included, so refilling an existing entity leaves nothing
        // from its earlier state. Example: with offset 0, goldcoin comes from column 1, from_type
        // from column 69 and following from column 110.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Each String column is tested with isNull first, so a NULL becomes a null field rather
        // than whatever the cursor would return for it as a string.
        entity.setGoldcoin(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHobby(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setJob(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGift_num(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTuhao_value(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStar_level(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVoice_value(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCdr_time(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAllow_call(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTuhao_honor(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCharm_honor(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setReceive_pictrue(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVip_level(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAvatar_verify(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMsg_style(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMedal_img(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSoundsign_praised(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSoundsignpraise(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPrivilege_gold_level(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPrivilege_purple_level(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPrivilege_red_level(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // Isliveing comes from offset + 22; with offset 10 that is cursor column 32.
        entity.setIsliveing(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setPlayurl(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setRoomid(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setListincome(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setListguild(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setGuildname(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setTruenameverify(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setCanlive(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setUsersend_call(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setUsersend_img(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setUsersend_private_image(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setUsersend_video(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setUsersend_msg(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setUser_livecar(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setFamily(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setDisplay(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        // Height comes from offset + 38, the position its ordinal gives it.
        entity.setHeight(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setEducation(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setIsfavorited(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setZhouxing(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setStartimg(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setIsliver(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setDuration_verify(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setSignsound_verify(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setXingguang(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setNobility_name(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setNobility_level(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setImg_info(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setCharminfo_url(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setRichinfo_url(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setReal_position(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setInvisible_list(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setBadge_invisible_status(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setWatch_angle(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setNobility_page(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        entity.setPrivate_live(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setPrivate_button(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        entity.setIs_chatters(cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59));
        entity.setShow_video(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        // The message_tips_ trio comes from offsets + 61 to + 63, mirroring parameters 62 to 64 in
        // bindValues.
        entity.setMessage_tips_content(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        entity.setMessage_tips_image(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62));
        entity.setMessage_tips_tag(cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63));
        entity.setFriendly_icon_show(cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64));
        entity.setFriendly_url(cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65));
        entity.setFriendly(cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66));
        entity.setMsglist_redheart_show(cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67));
        entity.setAccost_timestamp(cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68));
        // from_type is read with getInt and no isNull check, relying on its NOT NULL constraint;
        // it is the only field here that cannot come back as null.
        entity.setFrom_type(cursor.getInt(offset + 69));
        entity.setMsglist_friendly(cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70));
        entity.setRemark_nearby(cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71));
        entity.setCrown(cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72));
        entity.setLocation(cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73));
        entity.setRegistertime(cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74));
        // Car_icon comes from offset + 75, bound at parameter 76.
        entity.setCar_icon(cursor.isNull(offset + 75) ? null : cursor.getString(offset + 75));
        entity.setIs_red_name_list(cursor.isNull(offset + 76) ? null : cursor.getString(offset + 76));
        entity.setShow_tree(cursor.isNull(offset + 77) ? null : cursor.getString(offset + 77));
        entity.setVideo_redpoint(cursor.isNull(offset + 78) ? null : cursor.getString(offset + 78));
        entity.setMsglist_hollow_show(cursor.isNull(offset + 79) ? null : cursor.getString(offset + 79));
        entity.setIsfollowed(cursor.isNull(offset + 80) ? null : cursor.getString(offset + 80));
        entity.setLove_crystal_icon(cursor.isNull(offset + 81) ? null : cursor.getString(offset + 81));
        entity.setLove_looks_icon(cursor.isNull(offset + 82) ? null : cursor.getString(offset + 82));
        entity.setMedal_position(cursor.isNull(offset + 83) ? null : cursor.getString(offset + 83));
        entity.setGift_expire(cursor.isNull(offset + 84) ? null : cursor.getString(offset + 84));
        entity.setLight_icon(cursor.isNull(offset + 85) ? null : cursor.getString(offset + 85));
        entity.setMarriage_icon(cursor.isNull(offset + 86) ? null : cursor.getString(offset + 86));
        entity.setStone_icon(cursor.isNull(offset + 87) ? null : cursor.getString(offset + 87));
        entity.setSame_day_icon(cursor.isNull(offset + 88) ? null : cursor.getString(offset + 88));
        entity.setFace_num(cursor.isNull(offset + 89) ? null : cursor.getString(offset + 89));
        // Ext_json comes back as the raw string stored at offset + 90.
        entity.setExt_json(cursor.isNull(offset + 90) ? null : cursor.getString(offset + 90));
        entity.setSuper_num_level(cursor.isNull(offset + 91) ? null : cursor.getString(offset + 91));
        entity.setCp_user_id(cursor.isNull(offset + 92) ? null : cursor.getString(offset + 92));
        entity.setCp_list_icon(cursor.isNull(offset + 93) ? null : cursor.getString(offset + 93));
        entity.setLove_tree_icon(cursor.isNull(offset + 94) ? null : cursor.getString(offset + 94));
        entity.setAvatar_frame_image(cursor.isNull(offset + 95) ? null : cursor.getString(offset + 95));
        // Avatar_frame_image_anim comes from offset + 96, separate from Avatar_frame_image at +
        // 95.
        entity.setAvatar_frame_image_anim(cursor.isNull(offset + 96) ? null : cursor.getString(offset + 96));
        entity.setRing_icon(cursor.isNull(offset + 97) ? null : cursor.getString(offset + 97));
        entity.setNewslist_heart_icon(cursor.isNull(offset + 98) ? null : cursor.getString(offset + 98));
        entity.setList_ring_icon(cursor.isNull(offset + 99) ? null : cursor.getString(offset + 99));
        entity.setNo_heart_box(cursor.isNull(offset + 100) ? null : cursor.getString(offset + 100));
        entity.setWings_level(cursor.isNull(offset + 101) ? null : cursor.getString(offset + 101));
        entity.setGuard_each_other_icon(cursor.isNull(offset + 102) ? null : cursor.getString(offset + 102));
        entity.setCall_icon(cursor.isNull(offset + 103) ? null : cursor.getString(offset + 103));
        entity.setTime_video(cursor.isNull(offset + 104) ? null : cursor.getString(offset + 104));
        entity.setSupport_video(cursor.isNull(offset + 105) ? null : cursor.getString(offset + 105));
        // Userid comes from offset + 106; since the column is not unique, several entities read
        // from one query may carry the same value.
        entity.setUserid(cursor.isNull(offset + 106) ? null : cursor.getString(offset + 106));
        entity.setUsername(cursor.isNull(offset + 107) ? null : cursor.getString(offset + 107));
        entity.setRemarkName(cursor.isNull(offset + 108) ? null : cursor.getString(offset + 108));
        entity.setPictrues(cursor.isNull(offset + 109) ? null : cursor.getString(offset + 109));
        // Following at offset + 110 is the last column read; with offset 0 the cursor row must
        // have at least 111 columns.
        entity.setFollowing(cursor.isNull(offset + 110) ? null : cursor.getString(offset + 110));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserEntity entity, long rowId) {
        // Stores the row id SQLite returned for the insert as the entity's key, so the same object
        // now has a key and hasKey returns true.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserEntity entity) {
        // Returns null for a null entity as well as for one with no key yet.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(UserEntity entity) {
        // Unlike getKey, the entity must not be null here; a null argument fails on the get_id
        // call.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Constant true, consistent with this DAO writing into entities through setters in
        // readEntity and updateKeyAfterInsert.
        return true;
    }
}
