package com.obdario.blog.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.obdario.dynamic.entity.TaskEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The current user's file upload tasks of posts being published (a picture, voice or video each),
 * tied to their post by taskType, the post's local id.
 */
public class TaskDao {

    private static final Map<String, TaskDao> INSTANCES = new HashMap<>();

    private final BlogDao.Db db;
    private final Gson gson = new Gson();

    private TaskDao(String userId) {
        this.db = BlogDao.Db.get(userId);
    }

    /** The tasks of the given user; null when no user is signed in. */
    public static synchronized TaskDao getInstance(String userId) {
        if (userId == null || userId.length() == 0) {
            return null;
        }
        TaskDao dao = INSTANCES.get(userId);
        if (dao == null) {
            dao = new TaskDao(userId);
            INSTANCES.put(userId, dao);
        }
        return dao;
    }

    /** Stores the task and gives it its row id. */
    public synchronized long insert(TaskEntity task) {
        if (task == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("task_type", task.getTaskType());
        values.put("local_path", task.getLocalPath());
        values.put("filetype", task.getFiletype());
        values.put("json", gson.toJson(task));
        long id = db.getWritableDatabase().insert(BlogDao.Db.TABLE_TASK, null, values);
        if (id >= 0) {
            task.setId(id);
        }
        return id;
    }

    /** The tasks of the post with this local id, in the order they were stored. */
    public synchronized List<TaskEntity> list(String taskType) {
        List<TaskEntity> tasks = new ArrayList<>();
        Cursor c = db.getReadableDatabase().query(BlogDao.Db.TABLE_TASK, new String[]{"_id", "json"},
                "task_type = ?", new String[]{taskType}, null, null, "_id");
        try {
            while (c.moveToNext()) {
                TaskEntity task = gson.fromJson(c.getString(1), TaskEntity.class);
                task.setId(c.getLong(0));
                tasks.add(task);
            }
        } finally {
            c.close();
        }
        return tasks;
    }
}
