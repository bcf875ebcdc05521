/*
 * Stores family member rows keyed by user id through the generated DAO. This cache has a public
 * constructor and no singleton, so each instance serves the user id passed in. Updates look up the
 * stored row by user id and copy its _id before writing. Room ids pass through
 * AuthFromEncoder.encode both when written and when queried, so stored and searched values match.
 * The member-level methods are synchronized on the instance.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.FamilyMemberEntityDao;
import com.rensavio.android.data.db.table.entity.FamilyMemberEntity;
import com.rensavio.android.data.utils.DataCollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.rensavio.obdario.commonlibrary.utils.AuthFromEncoder;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class FamilyMemberCache extends BaseDao<FamilyMemberEntity> {
    public static final String TABLE_NAME = "tab_family_member";
    private FamilyMemberEntityDao familyMemberDao;

    public FamilyMemberCache(String userId) {
        super(userId);
        familyMemberDao = DaoManager.getInstance().getFamilyMemberEntityDao();
    }

    @Override
    public void createTables() {

    }

    @Override
    public long insert(FamilyMemberEntity familyMemberEntity) {
        // Uses plain insert rather than insertOrReplace, so a row whose primary key already exists
        // raises an error instead of being replaced.
        return familyMemberDao.insert(familyMemberEntity);
    }

    @Override
    public boolean update(FamilyMemberEntity familyMemberEntity) {
        familyMemberDao.update(familyMemberEntity);
        return true;
    }

    public synchronized boolean insertMember(FamilyMemberEntity member) {
        // True when insert returns a row id above 0.
        return this.insert(member) > 0L;
    }

    public synchronized boolean updateMember(FamilyMemberEntity member) {
        // The incoming member takes the stored _id so update targets that row; false when no row
        // has this user id.
        FamilyMemberEntity entity = getMemberByUserId(member.getUserid());
        if (entity != null) {
            member.set_id(entity.get_id());
            return update(member);
        }
        return false;
    }

    public FamilyMemberEntity getMemberByUserId(String userId) {
        if (StringUtils2.isEmpty(userId)) return null;
        FamilyMemberEntity entity = null;
        try {
            // If several rows share the user id, unique() throws and the handler deletes the
            // lowest-_id row and returns the highest-_id one; with zero or one row it returns
            // null.
            entity = familyMemberDao.queryBuilder().where(FamilyMemberEntityDao.Properties.Userid.eq(userId)).build().unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                List<FamilyMemberEntity> list = familyMemberDao.queryBuilder().where(FamilyMemberEntityDao.Properties.Userid.eq(userId))
                        .orderAsc(FamilyMemberEntityDao.Properties._id).build().list();
                if (DataCollectionUtils.isNotEmpty(list) && list.size() > 1) {
                    ErrorLogger.logError("", "" + list.size() + userId + "},error:" + e.getLocalizedMessage());
                    familyMemberDao.deleteByKey(list.get(0).get_id());
                    entity = list.get(list.size() - 1);
                }
            }
        }
        return entity;
    }

    public synchronized List<FamilyMemberEntity> getRecentMembersByRoom(String roomId) {
        // The room id is encoded before comparing, matching what updateMemberRoom stores; returns
        // at most 10 members, largest timestamp first.
        return familyMemberDao.queryBuilder().where(FamilyMemberEntityDao.Properties.Roomid.eq(AuthFromEncoder.encode(roomId)))
                .orderDesc(FamilyMemberEntityDao.Properties.Timestamp).limit(10).list();
    }

    public synchronized FamilyMemberEntity findMemberByUserId(String userid) {
        return getMemberByUserId(userid);
    }

    public synchronized boolean updateMemberRoom(String userid, long timestamp, String roomid) {
        FamilyMemberEntity entity = getMemberByUserId(userid);
        if (entity != null) {
            // The timestamp is cast to int, so only values within int range are stored unchanged.
            entity.setTimestamp((int) timestamp);
            entity.setRoomid(AuthFromEncoder.encode(roomid));
            return update(entity);
        }
        return false;
    }
}
