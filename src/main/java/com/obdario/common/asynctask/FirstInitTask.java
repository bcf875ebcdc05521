package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;

/**
 * The first start's set-up: loads the app's configuration (kept in AppConfig) and, once that worked, marks the
 * first start done ("common_KEY_IS_FIRST_INIT") so that later starts skip it.
 */
public class FirstInitTask extends BaseAsyncTask<Void, Void, BaseBean> {

    public static final String KEY_FIRST_INIT = "common_KEY_IS_FIRST_INIT";

    public FirstInitTask(AsyncCallback<BaseBean> callback) {
        super(callback);
    }

    /** Runs the task. */
    public void start(Void[] params) {
        executeTask(params);
    }

    @Override
    protected BaseBean doInBackground(Void... params) {
        BaseBean bean = ConfigAsyncTask.loadAndStore();
        if (bean != null && bean.getErrno() == 0) {
            PreferenceHelper.getInstance().putBoolean(KEY_FIRST_INIT, true);
        }
        return bean;
    }
}
