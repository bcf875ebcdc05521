/*
 * Runs the family detail screen's two requests, the join check and the follow change, as
 * background tasks. Each task calls ServerConfig in doInBackground, parses the response data with
 * Gson and passes the bean to the view's success callback. A refusal goes to showError instead.
 * The only state is the view, which both tasks' callbacks read and destroy sets to null.
 */
package com.obdario.familyinfo.mvp;

import com.google.gson.Gson;
import com.obdario.family.entity.CheckJoinFamilyBean;
import com.obdario.family.entity.FamilyFollowBean;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Runs the family screen's join check and follow requests. A join check refused (errno not 0)
 * reaches showError with the parsed CheckJoinFamilyBean as the error's data.
 */
public class FamilyInfoPresenter implements FamilyInfoContract.Presenter {
    /**
     * Null after destroy. All four callbacks check it, so a task that ends after the screen is
     * gone touches no view.
     */
    private FamilyInfoContract.InfoView view;

    public FamilyInfoPresenter(FamilyInfoContract.InfoView view) {
        this.view = view;
        // The presenter hands itself to the view at construction, so the view can call checkJoin
        // or changeFollow as soon as this object exists.
        view.setPresenter(this);
    }

    @Override
    public void checkJoin(final String familyId) {
        new BaseAsyncTask<Void, Integer, CheckJoinFamilyBean>(new AsyncCallback<CheckJoinFamilyBean>() {
            @Override
            public void onSuccess(CheckJoinFamilyBean result) {
                if (view != null) {
                    view.onCheckJoinFamily(result);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (view != null) {
                    view.showError(errorItem);
                }
            }
        }) {
            @Override
            protected CheckJoinFamilyBean doInBackground(Void... params) {
                ApiResponse response = ServerConfig.checkJoinFamily(familyId);
                // A missing response, success false, a code other than 200 or null data ends the
                // task with null and sets no error item.
                if (response == null || !response.success || response.code != 200 || response.data == null) {
                    return null;
                }
                CheckJoinFamilyBean bean;
                try {
                    // If the data cannot be parsed, the RuntimeException is swallowed and null is
                    // returned, so it never escapes the background step.
                    bean = new Gson().fromJson(response.data, CheckJoinFamilyBean.class);
                } catch (RuntimeException e) {
                    return null;
                }
                // If Gson yields null, this check is skipped and null is returned with no error
                // set. With errno 5, for example, the task sets ErrorItem(5, content, bean) and
                // returns null.
                if (bean != null && bean.getErrno() != 0) {
                    setError(new ErrorItem(bean.getErrno(), bean.getContent(), bean));
                    return null;
                }
                return bean;
            }
        }.execute();
    }

    @Override
    public void changeFollow(final String familyId, final String action) {
        new BaseAsyncTask<Void, Integer, FamilyFollowBean>(new AsyncCallback<FamilyFollowBean>() {
            @Override
            public void onSuccess(FamilyFollowBean result) {
                if (view != null) {
                    view.onFollowSuccess(result);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (view != null) {
                    view.showError(errorItem);
                }
            }
        }) {
            @Override
            protected FamilyFollowBean doInBackground(Void... params) {
                // The same checks as in checkJoin follow. The action string is sent unchanged.
                ApiResponse response = ServerConfig.followFamily(familyId, action);
                if (response == null || !response.success || response.code != 200 || response.data == null) {
                    return null;
                }
                FamilyFollowBean bean;
                try {
                    bean = new Gson().fromJson(response.data, FamilyFollowBean.class);
                } catch (RuntimeException e) {
                    return null;
                }
                if (bean != null && bean.getErrno() != 0) {
                    // A refused follow passes only errno and content, with no bean attached.
                    setError(new ErrorItem(bean.getErrno(), bean.getContent()));
                    return null;
                }
                return bean;
            }
        }.execute();
    }

    @Override
    public void destroy() {
        // Only the view is released. Running tasks still finish, and the null checks drop their
        // results.
        view = null;
    }
}
