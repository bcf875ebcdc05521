/*
 * Wraps the generated expression DAO in a lazily created singleton bound to the current user id.
 * It offers batch and single inserts, typed and time-ordered queries, and deletes by type, key,
 * expression id or entity list. Lookups by expression id go through getExpressionById, which also
 * removes a duplicate row when the unique query fails; deleteByExpressId, deleteExpressions and
 * mergeExpressions all depend on it. mergeExpressions copies the stored _id and create time into
 * incoming entities, so the final insertOrReplaceInTx overwrites existing rows instead of
 * duplicating them. Several query and delete methods catch exceptions, returning null from the
 * queries and true from the deletes.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.ExpressionEntityDao;
import com.rensavio.android.data.db.table.entity.ExpressionEntity;
import com.rensavio.android.data.utils.DataCollectionUtils;
import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class ExpressionCache extends BaseDao<ExpressionEntity> {
    public static final String TABLE_NAME = "tab_dynamic_notice";
    private ExpressionEntityDao expressionDao;

    private static volatile ExpressionCache instance = null;

    private ExpressionCache(String userId) {
        super(userId);
        expressionDao = DaoManager.getInstance().getExpressionEntityDao();
    }

    public static ExpressionCache getInstance() {
        if (instance == null) {
            synchronized (ExpressionCache.class) {
                if (instance == null) {
                    String occupantId = UserManager.getInstance().getUserId();
                    instance = new ExpressionCache(occupantId);
                }
            }
        }
        return instance;
    }
    //----------------------------------批量新增信息----------------------------------

    public void insertExpressions(List<ExpressionEntity> messages) {
        // A null or empty list returns without touching the database.
        if (CollectionUtils.isEmpty(messages)) {
            return;
        }
        expressionDao.insertOrReplaceInTx(messages);
    }

    @Override
    public void createTables() {
        this.instance = null;
    }

    public List<ExpressionEntity> getAllExpressions() {
        return expressionDao.loadAll();
    }

    public List<ExpressionEntity> getExpressionsByTime() {
        try {
            // Newest time first; any failure yields null rather than an empty list, so callers
            // must check for null.
            return expressionDao.queryBuilder().orderDesc(ExpressionEntityDao.Properties.Time).list();
        } catch (Exception e) {
            return null;
        }
    }

    public boolean deleteAllExpressions() {
        // Returns true once deleteAll completes; an exception from deleteAll is not caught here.
        expressionDao.deleteAll();
        return true;
    }


    public void update(List<ExpressionEntity> expressionEntities) {
        // Updates the rows matched by each entity's key within one transaction.
        expressionDao.updateInTx(expressionEntities);
    }

    //----------------------------------删除表情----------------------------------

    public boolean deleteByType(int type) {
        try {
            // True is returned even when the query or the delete throws, so the result does not
            // show whether anything was removed.
            List<ExpressionEntity> list = expressionDao.queryBuilder().where(ExpressionEntityDao.Properties.ExpressType.eq(type)).build().list();
            if (CollectionUtils.isNotEmpty(list))
                expressionDao.deleteInTx(list);
        } catch (Exception e) {

        }
        return true;
    }

    public boolean deleteByKeys(List<Long> keys) {
        // Only a null or empty key list returns false; otherwise true is returned whether or not
        // deleteByKeyInTx succeeded.
        if (CollectionUtils.isEmpty(keys)) {
            return false;
        }
        try {
            expressionDao.deleteByKeyInTx(keys);
        } catch (Exception e) {

        }
        return true;
    }

    //----------------------------------删除表情----------------------------------

    /**
     * @description 根据Id删除单个表情
     */
    public boolean deleteByExpressId(String expressid) {
        // Returns false only for an empty id, and true otherwise, including when no row matched.
        if (CollectionUtils.isEmpty(expressid)) {
            return false;
        }
        try {
            ExpressionEntity entity = getExpressionById(expressid);
            if (entity != null) {
                expressionDao.delete(entity);
            }
        } catch (Exception e) {

        }
        return true;
    }

    //----------------------------------单个新增信息----------------------------------

    @Override
    public long insert(ExpressionEntity expressionEntity) {
        // Null returns 0 instead of a row id; otherwise insertOrReplace overwrites any row with
        // the same key.
        if (expressionEntity == null) {
            return 0;
        }
        return expressionDao.insertOrReplace(expressionEntity);
    }

    //----------------------------------查询表情信息----------------------------------

    /**
     * @description 根据表情的类型来查询表情
     */
    public List<ExpressionEntity> getExpressionsByType(int type) {
        try {
            // Newest _id first; null on any failure.
            return expressionDao.queryBuilder().where(ExpressionEntityDao.Properties.ExpressType.eq(type)).orderDesc(ExpressionEntityDao.Properties._id).list();
        } catch (Exception e) {
            return null;
        }
    }

    public ExpressionEntity getExpressionById(String expressId) {
        if (StringUtils2.isEmpty(expressId)) return null;
        ExpressionEntity entity = null;
        try {
            // When unique() throws DaoException for several matches, the rows are reloaded by
            // ascending _id. The create times of the first two are logged, the lowest-_id row is
            // deleted and the highest-_id row is returned; with zero or one row the method returns
            // null.
            entity = expressionDao.queryBuilder().where(ExpressionEntityDao.Properties.ExpressId.eq(expressId)).build().unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                List<ExpressionEntity> list = expressionDao.queryBuilder().where(ExpressionEntityDao.Properties.ExpressId.eq(expressId)).orderAsc(ExpressionEntityDao.Properties._id).build().list();
                if (DataCollectionUtils.isNotEmpty(list) && list.size() > 1) {

                    StringBuilder sb = new StringBuilder();
                    sb.append("第二条创建时间:" + list.get(0).getCreateTime());
                    sb.append("第一条创建时间:" + list.get(1).getCreateTime());
                    ErrorLogger.logError("", "ExpressionDBDao findOnByExpressionId 异常数据:" + list.size() + expressId + "}," + sb.toString() + "error:" + e.getLocalizedMessage());

                    expressionDao.deleteByKey(list.get(0).get_id());
                    entity = list.get(list.size() - 1);
                }
            }
        }
        return entity;
    }

    public boolean deleteExpressions(List<ExpressionEntity> entityList) {
        if (CollectionUtils.isEmpty(entityList)) {
            return false;
        }
        try {
            List<ExpressionEntity> deleteEntityList = new ArrayList<>();
            for (ExpressionEntity entity : entityList) {
                // Each entity is resolved again by its expression id, so only its expressId
                // matters. An exception stops the loop, and deletions made before it are kept.
                ExpressionEntity findResult = getExpressionById(entity.getExpressId());
                if (findResult != null)
                    expressionDao.delete(findResult);
            }
        } catch (Exception e) {

        }
        return true;
    }

    public void mergeExpressions(List<ExpressionEntity> entityList) {
        if (CollectionUtils.isEmpty(entityList))
            return;
        for (ExpressionEntity entity : entityList) {
            ExpressionEntity findResult = getExpressionById(entity.getExpressId());
            if (findResult != null) {
                // Taking the stored _id makes insertOrReplaceInTx replace that row, and copying
                // the stored create time keeps the merge from resetting it.
                entity.set_id(findResult.get_id());
                entity.setCreateTime(findResult.getCreateTime());
                // The current time is set on the looked-up copy and, when the incoming time is
                // zero or negative, copied into the incoming entity's time.
                findResult.setUpdateTime(System.currentTimeMillis());
                if (entity.getTime() <= 0)
                    entity.setTime(findResult.getUpdateTime());
            }
        }
        // Entities with no stored match keep their own _id and are inserted, or replaced by that
        // key, in the same transaction.
        expressionDao.insertOrReplaceInTx(entityList);
    }

    public boolean deleteById(long _id) {
        // A missing key removes nothing; true is returned either way.
        expressionDao.deleteByKey(_id);
        return true;
    }
}
