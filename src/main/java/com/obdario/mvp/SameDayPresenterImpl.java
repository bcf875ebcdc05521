/*
 * Runs the open and do same-day requests as async tasks and routes each outcome to the bound view.
 * Each action uses its own error callback instead of the shared showError. openSameDay sends one
 * user id, and doSameDay sends userId followed by destUserId. destroy clears the view, so
 * callbacks of tasks still running do nothing.
 */
package com.obdario.mvp;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.me.asynctask.SameDayDoTask;
import com.obdario.me.asynctask.SameDayOpenTask;
import com.obdario.me.model.bean.SameDayDoBean;
import com.obdario.me.model.bean.SameDayOpenBean;

public class SameDayPresenterImpl implements SameDayContract.SameDayPresenter {

    private SameDayContract.SameDayView view;

    /**
     * The view must not be null, because setPresenter is called on it at once.
     */
    public SameDayPresenterImpl(SameDayContract.SameDayView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void openSameDay(String userId) {
        new SameDayOpenTask(new AsyncCallback<SameDayOpenBean>() {
            @Override
            public void onSuccess(SameDayOpenBean result) {
                // The result is forwarded without a null check, so showOpenResult receives
                // whatever the task hands back.
                if (view != null) {
                    view.showOpenResult(result);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (view != null) {
                    view.showOpenError(errorItem);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, userId).executeTask(new Void[0]);
    }

    @Override
    public void doSameDay(String userId, String destUserId) {
        // Argument order matters: userId goes to SameDayDoTask first and destUserId second.
        new SameDayDoTask(new AsyncCallback<SameDayDoBean>() {
            @Override
            public void onSuccess(SameDayDoBean result) {
                if (view != null) {
                    view.showDoResult(result);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (view != null) {
                    view.showDoError(errorItem);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, userId, destUserId).executeTask(new Void[0]);
    }

    @Override
    public void destroy() {
        // Running tasks are not cancelled; their callbacks find a null view and return.
        view = null;
    }

    @Override
    public void start() {

    }
}
