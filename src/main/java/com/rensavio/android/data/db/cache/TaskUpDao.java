/*
 * Tracks upload tasks in tab_task_blog_up via greenDAO, grouped by a task type string and keyed by
 * a long task id. Rows go in through add and are fetched by type, either all of them or only those
 * whose Filetype is "1". markUploaded moves a task to state 2 with its net path, and
 * updateUploadCount sets it back to 0 with a new count. Rows are removed a whole type at a time.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.TaskUpEntityDao;
import com.rensavio.android.data.db.table.entity.TaskUpEntity;
import com.obdario.common.util.StringUtils2;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class TaskUpDao extends BaseDao<TaskUpEntity> {
    public static final String TABLE_NAME = "tab_task_blog_up";
    private static final String TAG = "TaskUpDBDao";

    private TaskUpEntityDao dao;

    @Override
    public void createTables() {
    }

    public TaskUpDao(String userId) {
        super(userId);
        dao = DaoManager.getInstance().getTaskUpEntityDao();
    }

    /**
     * 保存一条记录
     *
     * @param taskUpEntity
     * @return
     */
    public synchronized boolean add(TaskUpEntity taskUpEntity) {
        // null gives false instead of an insert exception; otherwise true when insert returns a
        // positive row id.
        if (taskUpEntity == null) {
            return false;
        }
        return insert(taskUpEntity) > 0;
    }

    /**
     * 根据taskType删除
     *
     * @param taskType
     * @return
     */
    public synchronized boolean deleteByTaskType(String taskType) {
        if (StringUtils2.isEmpty(taskType)) {
            return false;
        }
        // Removes every row of the type in one statement without detaching cached entities, and
        // returns true even when nothing matched.
        dao.queryBuilder().where(TaskUpEntityDao.Properties.TaskType.eq(taskType)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        return true;
    }

    /**
     * Like getByTaskType but also requires Filetype to equal the string "1". Both return null, not
     * an empty list, for an empty type.
     */
    public synchronized List<TaskUpEntity> findByTaskType(String taskType) {
        if (StringUtils2.isEmpty(taskType)) {
            return null;
        }
        QueryBuilder<TaskUpEntity> taskUpEntityQueryBuilder = dao.queryBuilder();
        taskUpEntityQueryBuilder.where(taskUpEntityQueryBuilder.and(
                TaskUpEntityDao.Properties.TaskType.eq(taskType),
                TaskUpEntityDao.Properties.Filetype.eq("1")));
        return taskUpEntityQueryBuilder.build().list();
    }

    public synchronized List<TaskUpEntity> getByTaskType(String taskType) {
        if (StringUtils2.isEmpty(taskType)) {
            return null;
        }
        return dao.queryBuilder().where(TaskUpEntityDao.Properties.TaskType.eq(taskType)).build()
                .list();
    }


    @Override
    public long insert(TaskUpEntity db) {
        return dao.insert(db);
    }

    @Override
    public boolean update(TaskUpEntity db) {
        dao.update(db);
        return true;
    }

    /**
     * 根据taskId修改为已上传，状态为2
     *
     * @param taskId
     * @return
     */
    public synchronized boolean markUploaded(long taskId, String netPath) {
        // load looks up by primary key, so taskId must be the row's key; a missing row returns
        // false and nothing is written.
        TaskUpEntity taskUploadTask = dao.load(taskId);
        if (taskUploadTask == null) {
            return false;
        }
        taskUploadTask.setNetPath(netPath);
        taskUploadTask.setUpstate(2);
        update(taskUploadTask);
        return true;
    }

    /**
     * 根据taskId修改为未上传，重新上传
     *
     * @param taskId
     * @return
     */
    public synchronized boolean updateUploadCount(long taskId, int count) {
        // Stores count exactly as given, without adding to the old value, and sets upstate back to
        // 0.
        TaskUpEntity taskUploadTask = dao.load(taskId);
        if (taskUploadTask == null) {
            return false;
        }
        taskUploadTask.setTaskUploadCount(count);
        taskUploadTask.setUpstate(0);
        update(taskUploadTask);
        return true;
    }
}
