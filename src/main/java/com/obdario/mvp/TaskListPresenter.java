/*
 * Shows the task list in two steps. loadTaskList first shows any cached list that parses, then
 * always calls refreshTaskList, which fetches on a background task, caches an accepted answer and
 * hands it to the view. Failures are routed by error code. destroy drops the view so late
 * callbacks are ignored.
 */
package com.obdario.mvp;

import com.google.gson.Gson;
import com.obdario.me.model.bean.TaskListBean;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Loads the task centre. The last list is cached (key "KEY_TASK_LIST") and shown first; a refused
 * answer goes to onError, no answer to onNetError.
 */
public class TaskListPresenter implements TaskListContract.Presenter {
    private static final String CACHE_KEY = "KEY_TASK_LIST";
    private TaskListContract.TaskListView view;

    public TaskListPresenter(TaskListContract.TaskListView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        loadTaskList();
    }

    @Override
    public void loadTaskList() {
        String cached = CacheSetup.getInstance().getString(CACHE_KEY);
        // The cache is shown only when its text parses and has data. With a good cache,
        // showTaskList therefore runs twice: first the cached list, then the server's.
        if (cached != null && !cached.isEmpty() && view != null) {
            try {
                TaskListBean bean = new Gson().fromJson(cached, TaskListBean.class);
                if (bean != null && bean.getData() != null) {
                    view.showTaskList(bean);
                }
            } catch (RuntimeException e) {
                // Unreadable cache is blanked, so the next load skips it instead of failing again.
                CacheSetup.getInstance().putString(CACHE_KEY, "");
            }
        }
        // The server is asked whether or not the cache was shown.
        refreshTaskList();
    }

    @Override
    public void refreshTaskList() {
        new BaseAsyncTask<Void, Integer, TaskListBean>(new AsyncCallback<TaskListBean>() {
            @Override
            public void onSuccess(TaskListBean result) {
                if (view != null) {
                    view.showTaskList(result);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (view == null) {
                    return;
                }
                // Only CODE_NETWORK goes to onNetError. Any other code, and a null errorItem, go
                // to onError.
                if (errorItem != null && errorItem.getCode() == ErrorItem.CODE_NETWORK) {
                    view.onNetError(errorItem);
                } else {
                    view.onError(errorItem);
                }
            }
        }) {
            @Override
            protected TaskListBean doInBackground(Void... params) {
                ApiResponse response = ServerConfig.getTaskList();
                if (response == null || !response.success || response.code != 200 || response.data == null) {
                    return null;
                }
                try {
                    TaskListBean bean = new Gson().fromJson(response.data, TaskListBean.class);
                    // A parsed answer with a non-zero errno is refused: its errno and content are
                    // recorded through setError, and it is neither cached nor returned.
                    if (bean != null && bean.getErrno() != 0) {
                        setError(new ErrorItem(bean.getErrno(), bean.getContent()));
                        return null;
                    }
                    // The raw answer text is cached rather than a re-serialized bean, so
                    // loadTaskList later parses exactly what the server sent.
                    CacheSetup.getInstance().putString(CACHE_KEY, response.data);
                    return bean;
                } catch (RuntimeException e) {
                    return null;
                }
            }
        }.execute();
    }

    @Override
    public void destroy() {
        // Clearing the view is what the callbacks' null checks rely on. A request already running
        // still completes and may still write the cache.
        view = null;
    }
}
