/*
 * Lazily creates one process-wide draft store bound to the current user id, and reads and writes
 * draft rows through the generated DAO that DaoManager provides. Inserts go through
 * insertOrReplace. Reads load every row and hand back the first one. Deletes check for null and
 * then defer to the base class.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.DynamicDraftEntityDao;
import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;

import java.util.List;

public class DynamicDraftCache extends BaseDao<DynamicDraftEntity> {
    public static final String TABLE_NAME = "tab_message";
    public static final String DAO_NAME = "ChatMessageDBDao";
    public static final String EMPTY_VALUE = "";
    private DynamicDraftEntityDao draftDao;

    /**
     * Holds the lazily created singleton; volatile so the double-checked lock in getInstance hands
     * other threads a fully built object.
     */
    private static volatile DynamicDraftCache instance = null;

    public DynamicDraftCache(String userId) {
        super(userId);
        draftDao = DaoManager.getInstance().getDynamicDraftEntityDao();
    }

    public static DynamicDraftCache getInstance() {
        if (instance == null) {
            synchronized (DynamicDraftCache.class) {
                if (instance == null) {
                    String occupantId = UserManager.getInstance().getUserId();
                    instance = new DynamicDraftCache(occupantId);
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 for a null draft; otherwise returns the row id from insertOrReplace, which
     * overwrites any row with the same key.
     */
    public long insertDraft(DynamicDraftEntity draft) {
        if (draft == null) {
            return 0;
        }
        return draftDao.insertOrReplace(draft);
    }

    @Override
    public void createTables() {
        // Clears the shared instance so the next getInstance call builds a new cache for whatever
        // user id UserManager reports at that point.
        this.instance = null;
    }

    public List<DynamicDraftEntity> getAllDrafts() {
        return draftDao.queryBuilder().build().list();
    }

    public DynamicDraftEntity getDraft() {
        return getFirstDraft();
    }

    /**
     * Loads every draft and returns the first in query order, or null when the table is empty;
     * getDraft simply calls this.
     */
    public DynamicDraftEntity getFirstDraft() {
        List<DynamicDraftEntity> list = getAllDrafts();
        if (ListUtils.isNotEmpty(list))
            return list.get(0);
        return null;
    }

    @Override
    public boolean delete(DynamicDraftEntity draft) {
        // Rejects null here so the base delete is never called without an entity.
        if (draft == null) {
            return false;
        }
        return super.delete(draft);
    }
}
