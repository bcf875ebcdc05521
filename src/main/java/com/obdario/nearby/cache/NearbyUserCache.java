/*
 * Stores per-tag lists of nearby user ids and reads them back joined with cached user details.
 * getInstance keeps one shared cache for the current user's database, guarded by DB_LOCK, and on
 * every call creates a new NearByUserDao for that user id. All the instance methods go through
 * that static dao, so getInstance must run before any of them. addUserWithTag and saveEntities
 * insert tag rows, clearByTag removes a tag's rows, and queryUsersByTag joins the rows with
 * tab_user_detial to rebuild UserBaseInfo objects in insertion order.
 */
package com.obdario.nearby.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.cache.NearByUserDao;
import com.rensavio.android.data.db.table.entity.NearByUserEntity;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.database.DatabaseManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.entity.UserInfoPhotoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 附近列表 tab_nearlist 的数据库缓存
 */
public class NearbyUserCache extends BaseDao {
    private static final String TAG = "NearbyUserCache";

    private static NearbyUserCache instance;

    /**
     * Static and replaced on each getInstance call, so every instance method uses the dao built
     * for whichever user id was passed last.
     */
    private static NearByUserDao userDao;

    public static final String TABLE_NAME = "tab_nearlist";
    /**
     * _id autoincrements, so ascending _id order follows insertion order, which queryUsersByTag
     * relies on. userid and tag have no uniqueness constraint, so the same user can appear under
     * one tag more than once.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "userid text," +
            "tag text);";

    public NearbyUserCache(SQLiteDatabase sqLiteDatabase, Context context) {
        super(sqLiteDatabase, context);
    }

    private static Lock DB_LOCK = new ReentrantLock();

    // 当前用户的数据库变化时重建单例，并每次重新打开该用户的 NearByUserDao
    public static NearbyUserCache getInstance(String userid) {
        DB_LOCK.lock();
        try {
            if (instance == null) {
                // If the constructor throws here, the exception is only printed and instance stays
                // null, which loadNearbyUsers checks for.
                instance = new NearbyUserCache(DatabaseManager.getInstance().getDatabase(userid), ApplicationBase.instance);
            } else {
                // The inherited tableName is compared by reference with the database handle for
                // this user, and any other handle makes a new cache replace the shared one.
                if (instance.tableName != DatabaseManager.getInstance().getDatabase(userid)) {
                    instance = new NearbyUserCache(DatabaseManager.getInstance().getDatabase(userid), ApplicationBase.instance);
                }
            }

            // The dao file name is the user id plus "_users.db", so user 42 gets "42_users.db".
            userDao = new NearByUserDao(userid + "_users.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        DB_LOCK.unlock();
        return instance;
    }

    public synchronized boolean addUserWithTag(UserBaseInfo userBaseInfo, String tag) {
        Logger.debug(TAG,"GreenDao", "openGreenDao: tag" + tag);
        // Only the user id from userBaseInfo is stored here, so its other fields must already be
        // in tab_user_detial for queryUsersByTag to return the user.
        return userDao.insertUserWithTag(userBaseInfo.getUserid(), tag);
    }

    public synchronized boolean clearByTag(String tag) {
        Logger.debug(TAG,"deleteAll:"+tag);
        return userDao.deleteByTag(tag);
    }

    public synchronized ArrayList<UserBaseInfo> queryUsersByTag(String tag) {
        ArrayList<UserBaseInfo> usersList = new ArrayList<>();
        Cursor cur = null;
        try {
            // The inner join drops any tab_nearlist row whose userid has no tab_user_detial row,
            // so the result can be shorter than what was inserted for the tag.
            String sql = "select * from tab_user_detial as u, " + NearbyUserCache.TABLE_NAME + " as n on " +
                    "u.userid=n.userid where n.tag=? order by n._id asc";
            // String.valueOf turns a null tag into the text "null", which is then matched
            // literally.
            cur = userDao.rawQuery2(sql, new String[]{String.valueOf(tag)});
            GsonParse gsonParse = new GsonParse();
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    UserBaseInfo user = new UserBaseInfo();
                    user.setUserid(cur.getString(cur.getColumnIndex("userid")));
                    user.setRegistertime(cur.getString(cur.getColumnIndex("registertime")));
                    user.setNickname(cur.getString(cur.getColumnIndex("nickname")));
                    user.setAvatar(cur.getString(cur.getColumnIndex("avatar")));
                    user.setSigntext(cur.getString(cur.getColumnIndex("signtext")));
                    user.setRemark_nearby(cur.getString(cur.getColumnIndex("remark_nearby")));
                    user.setAge(cur.getString(cur.getColumnIndex("age")));
                    user.setGender(cur.getString(cur.getColumnIndex("gender")));
                    user.setSignsound(cur.getString(cur.getColumnIndex("signsound")));
                    user.setDistance(cur.getString(cur.getColumnIndex("distance")));
                    user.setSignsoundtime(cur.getString(cur.getColumnIndex("signsoundtime")));
                    user.setCrown(cur.getString(cur.getColumnIndex("crown")));
                    user.setSignsound_show(cur.getString(cur.getColumnIndex("signsound_show")));
                    user.setSuper_num_level(cur.getString(cur.getColumnIndex("super_num_level")));
                    user.setAvatar_frame_image(cur.getString(cur.getColumnIndex("avatar_frame_image")));
                    user.setAvatar_frame_image_anim(cur.getString(cur.getColumnIndex("avatar_frame_image_anim")));

                    // Photo lists are stored as JSON text and parsed back with a TypeToken so the
                    // generic element type is kept.
                    user.setPhoto_list((List<String>) gsonParse.fromJson(cur.getString(cur.getColumnIndex("photo_list")), new TypeToken<List<String>>() {
                    }.getType()));

                    user.setPhotos_list((List<UserInfoPhotoBean>) gsonParse.fromJson(cur.getString(cur.getColumnIndex("photos_list")), new TypeToken<List<UserInfoPhotoBean>>() {
                    }.getType()));
                    usersList.add(user);
                }
            }
            if (null != cur)cur.close();
        } catch (Exception e) {
            if (null != cur)cur.close();
            AppLogs.log("Morgan", "error==" + e.getLocalizedMessage());
        }
        Logger.debug(TAG,"GreenDao", "SIZE:" + usersList.size());
        return usersList;
    }

    public synchronized boolean saveEntities(List<NearByUserEntity> entities) {
        // Returns true without checking what insertAll did.
        userDao.insertAll(entities);
        return true;
    }

}
