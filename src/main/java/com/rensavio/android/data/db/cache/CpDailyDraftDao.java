/*
 * Keeps CpDailyDraftEntity drafts through a lazily built, process-wide instance tied to the user
 * id that was current when the instance was created. Drafts are written with insert-or-replace and
 * read back as a full unfiltered list. The first row of that list serves as the current draft.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.CpDailyDraftEntityDao;
import com.rensavio.android.data.db.table.entity.CpDailyDraftEntity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;

import java.util.List;

public class CpDailyDraftDao extends BaseDao<CpDailyDraftEntity> {

    public static final String TAG = "ChatMessageDBDao";
    public static final String LOG_TAG = "数据库";
    public static final String TABLE_NAME = "tab_message";
    private CpDailyDraftEntityDao cpDailyDraftEntityDao;

    private volatile static CpDailyDraftDao instance;

    public CpDailyDraftDao(String inUserId) {
        super(inUserId);
        cpDailyDraftEntityDao = DaoManager.getInstance().getCpDailyDraftEntityDao();
    }

    /**
     * 返回单例
     *
     * @return
     */
    public static CpDailyDraftDao getInstance() {
        // Double-checked locking on the volatile field: only the first caller past the lock
        // creates the instance, using whatever user id UserManager reports at that moment.
        if (instance == null) {
            synchronized (CpDailyDraftDao.class) {
                if (instance == null) {
                    String user_id = UserManager.getInstance().getUserId();
                    instance = new CpDailyDraftDao(user_id);
                }
            }
        }
        return instance;
    }


    public long saveDraft(CpDailyDraftEntity entity) {
        if (entity == null) {
            return 0;
        }
        // insertOrReplace returns the row id; a null entity yields 0 without touching the
        // database.
        return cpDailyDraftEntityDao.insertOrReplace(entity);
    }

    @Override
    public void createTables() {
        // Clears the cached instance so the next getInstance call builds a new one with the
        // then-current user id.
        instance = null;
    }

    public List<CpDailyDraftEntity> listDrafts() {
        return cpDailyDraftEntityDao.queryBuilder().build().list();
    }

    public CpDailyDraftEntity getFirstDraft() {
        List<CpDailyDraftEntity> drafts = listDrafts();
        // The query has no ordering clause, so "first" is whichever row the query returns first;
        // an empty table gives null.
        if (ListUtils.isNotEmpty(drafts)) {
            return drafts.get(0);
        }
        return null;
    }
    @Override
    public boolean delete(CpDailyDraftEntity draft) {
        if (draft == null) {
            return false;
        }
        return super.delete(draft);
    }
}
