/*
 * Serves the mall and point screens. Each of the five constructors binds one view type and leaves
 * the other four view fields null. Every load method runs a fresh async task and reports only to
 * its own field, so a call meant for a view this presenter was not built with still sends the
 * request but drops the outcome. loadMallList and loadMallListByType share MallListTask. Successes
 * are forwarded only when the bean's data is non-null, and errors go to showError. destroy clears
 * all five fields.
 */
package com.obdario.mvp;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.me.asynctask.MallListTask;
import com.obdario.me.asynctask.MallTask;
import com.obdario.me.asynctask.PointDetailTask;
import com.obdario.me.asynctask.PointListTask;
import com.obdario.me.model.bean.MallBean;
import com.obdario.me.model.bean.MallListBean;
import com.obdario.me.model.bean.PointListBean;
import com.obdario.me.model.bean.PointListDetailBean;

public class MallPresenterImpl implements MallContract.MallPresenter {

    /**
     * Each constructor sets exactly one of these five fields, and each callback below checks only
     * its own field.
     */
    private MallContract.MallView mallView;
    private MallContract.MallListView mallListView;
    private MallContract.MallListByTypeView mallListByTypeView;
    private MallContract.PointListView pointListView;
    private MallContract.PointDetailView pointDetailView;

    /**
     * The constructors are overloads, chosen at compile time by the argument's declared type. A
     * class implementing more than one of these view interfaces needs a cast to pick an overload,
     * and only that one view is bound.
     */
    public MallPresenterImpl(MallContract.MallView view) {
        this.mallView = view;
        this.mallView.setPresenter(this);
    }

    public MallPresenterImpl(MallContract.MallListView view) {
        this.mallListView = view;
        this.mallListView.setPresenter(this);
    }

    public MallPresenterImpl(MallContract.MallListByTypeView view) {
        this.mallListByTypeView = view;
        this.mallListByTypeView.setPresenter(this);
    }

    public MallPresenterImpl(MallContract.PointListView view) {
        this.pointListView = view;
        this.pointListView.setPresenter(this);
    }

    public MallPresenterImpl(MallContract.PointDetailView view) {
        this.pointDetailView = view;
        this.pointDetailView.setPresenter(this);
    }

    @Override
    public void loadMallListByType(String from, final String type, String fromNew) {
        new MallListTask(new AsyncCallback<MallListBean>() {
            @Override
            public void onSuccess(MallListBean result) {
                // A result whose getData() is null is dropped without the view hearing about it.
                if (mallListByTypeView != null && result.getData() != null) {
                    mallListByTypeView.showMallListByType(type, result);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (mallListByTypeView != null) {
                    mallListByTypeView.showError(errorItem);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, from, type, fromNew).executeTask(new String[0]);
    }

    @Override
    public void loadMallList(String from, String fromNew) {
        // Uses the same task as loadMallListByType, but passes an empty string as the type, and
        // reports to mallListView through showMallList.
        new MallListTask(new AsyncCallback<MallListBean>() {
            @Override
            public void onSuccess(MallListBean result) {
                if (mallListView != null && result.getData() != null) {
                    mallListView.showMallList(result);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (mallListView != null) {
                    mallListView.showError(errorItem);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, from, "", fromNew).executeTask(new String[0]);
    }

    @Override
    public void loadPointList(String keyId) {
        // The keyId argument is the interface's type parameter and is passed to PointListTask as
        // its only argument.
        new PointListTask(new AsyncCallback<PointListBean>() {
            @Override
            public void onSuccess(PointListBean result) {
                // Both the result and its data must be non-null for the list to be shown;
                // otherwise the success is dropped silently.
                if (pointListView != null && result != null && result.getData() != null) {
                    pointListView.showPointList(result);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (pointListView != null) {
                    pointListView.showError(errorItem);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, keyId).executeTask(new Void[0]);

    }

    @Override
    public void loadMall(String type) {
        // type is the task's only argument, and a success reaches mallView only when the bean's
        // data is non-null.
        new MallTask(new AsyncCallback<MallBean>() {
            @Override
            public void onSuccess(MallBean result) {
                if (mallView != null && result.getData() != null) {
                    mallView.showMall(result);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (mallView != null) {
                    mallView.showError(errorItem);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, type).executeTask(new String[0]);
    }

    @Override
    public void destroy() {
        // Clearing all five fields covers whichever constructor was used. Running tasks are not
        // cancelled; their callbacks find null and return.
        mallView = null;
        mallListView = null;
        mallListByTypeView = null;
        pointListView = null;
        pointDetailView = null;
    }

    @Override
    public void start() {

    }

    @Override
    public void loadPointDetail(String moneyType, int from) {
        // moneyType, called type in the interface, and the int from go to PointDetailTask in that
        // order. The detail reaches pointDetailView only when both the result and its data are
        // non-null.
        new PointDetailTask(new AsyncCallback<PointListDetailBean>() {
            @Override
            public void onSuccess(PointListDetailBean result) {
                if (pointDetailView != null && result != null && result.getData() != null) {
                    pointDetailView.showPointDetail(result);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (pointDetailView != null) {
                    pointDetailView.showError(errorItem);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, moneyType, from).executeTask(new Void[0]);
    }
}
