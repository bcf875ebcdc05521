package com.obdario.mvp;

import com.obdario.me.model.bean.TaskListBean;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.presenter.BasePresenter;

/** The task centre page and its presenter. */
public interface TaskListContract {

    interface TaskListView {
        void setPresenter(Presenter presenter);

        void showTaskList(TaskListBean result);

        void onError(ErrorItem errorItem);

        void onNetError(ErrorItem errorItem);
    }

    interface Presenter extends BasePresenter {
        /** Shows the cached list first, then the server's. */
        void loadTaskList();

        /** Loads the server's list again (after a task was done). */
        void refreshTaskList();
    }
}
