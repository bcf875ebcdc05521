/*
 * Turns each ring action into one background request and routes the parsed answer to a view
 * method. loadRingInfo goes through RingInfoFetchTask; buyRing, giveRing, checkSendRing and
 * wearRing share run, which sends a ServerConfig call and parses the whole body with Gson. Every
 * callback first checks the view field, which destroy clears, so answers that arrive afterwards
 * are dropped. With errno 0 each action calls its own view method. Otherwise buyRing and
 * checkSendRing first look for popup_info, while giveRing and wearRing always go to
 * onRequestFailed.
 */
package com.obdario.ringmodule.contract;

import com.google.gson.Gson;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.ring.entity.OperationBean;
import com.obdario.ring.entity.RingInfoDataBean;
import com.obdario.ringmodule.asynctask.RingInfoFetchTask;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Runs the ring screen's requests and hands each answer to the view. Answers whose errno is not 0
 * go to the popup methods when they carry a dialog, else to onRequestFailed.
 */
public class RingInfoPresenterImpl implements RingInfoContract.RingInfoPresenter {
    private RingInfoContract.RingInfoView view;

    public RingInfoPresenterImpl(RingInfoContract.RingInfoView view) {
        this.view = view;
        // The view receives its presenter here, so constructing the presenter is enough to connect
        // the two.
        view.setPresenter(this);
    }

    /** A request whose whole answer is read into type. */
    private interface Request {
        /**
         * Called on the background thread inside run's task, so an implementation may block on the
         * network.
         */
        ApiResponse send();
    }

    /**
     * Starts a new task on every call. The Class argument tells Gson what to build, since T itself
     * is erased at run time.
     */
    private static <T> void run(final Request request, final Class<T> type, AsyncCallback<T> callback) {
        new BaseAsyncTask<Void, Integer, T>(callback) {
            @Override
            protected T doInBackground(Void... params) {
                ApiResponse response = request.send();
                // Unlike RingInfoFetchTask, an empty body is not rejected here; Gson returns null
                // for an empty string, so the outcome is still null.
                if (response == null || !response.success || response.code != 200 || response.data == null) {
                    return null;
                }
                try {
                    return new Gson().fromJson(response.data, type);
                } catch (RuntimeException e) {
                    return null;
                }
            }
        }.execute();
    }

    private boolean hasPopup(OperationBean data) {
        // Checks each level for null, so an answer with a non-zero errno but no data object counts
        // as having no popup.
        return data != null && data.getData() != null && data.getData().getPopup_info() != null;
    }

    @Override
    public void loadRingInfo(String type, String oid, String rid, String oidA, String oidB, String fromType) {
        new RingInfoFetchTask(new AsyncCallback<RingInfoDataBean>() {
            @Override
            public void onSuccess(RingInfoDataBean result) {
                // The view may already be cleared by destroy when the task finishes, so every view
                // call is guarded.
                if (view != null) {
                    view.onRingInfoReceived(result);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (view != null) {
                    view.onRequestFailed(errorItem);
                }
            }
        }, type, oid, rid, oidA, oidB, fromType).executeTask();
    }

    @Override
    public void buyRing(final String rid, final String cover) {
        run(() -> ServerConfig.buyRing(rid, cover), OperationBean.class, new AsyncCallback<OperationBean>() {
            @Override
            public void onSuccess(OperationBean result) {
                if (view == null) {
                    return;
                }
                // A refused buy with popup_info goes to showRingPopup; without it, the server's
                // own errno and content become the ErrorItem.
                if (result.errno == 0) {
                    view.onOperationFinished(result);
                } else if (hasPopup(result)) {
                    view.showRingPopup(result);
                } else {
                    view.onRequestFailed(new ErrorItem(result.errno, result.content));
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (view != null) {
                    view.onRequestFailed(errorItem);
                }
            }
        });
    }

    @Override
    public void giveRing(final String oid, final String cover) {
        run(() -> ServerConfig.giveRing(oid, cover), RingInfoDataBean.class, new AsyncCallback<RingInfoDataBean>() {
            @Override
            public void onSuccess(RingInfoDataBean result) {
                if (view == null) {
                    return;
                }
                // errno has no initializer in RingInfoDataBean, so an answer without an errno key
                // leaves it at 0 and counts as a successful give.
                if (result.errno == 0) {
                    view.onRingDataLoaded(result);
                } else {
                    view.onRequestFailed(new ErrorItem(result.errno, result.content));
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (view != null) {
                    view.onRequestFailed(errorItem);
                }
            }
        });
    }

    @Override
    public void checkSendRing(final String oid, final String toUserId, final String action) {
        run(() -> ServerConfig.checkSendRing(oid, toUserId, action), OperationBean.class, new AsyncCallback<OperationBean>() {
            @Override
            public void onSuccess(OperationBean result) {
                if (view == null) {
                    return;
                }
                if (result.errno == 0) {
                    // A passed check goes to handleOperationResult, which receives the whole bean
                    // so that any dialog it carries can still be shown.
                    view.handleOperationResult(result);
                } else if (hasPopup(result)) {
                    // A refused check that carries a dialog uses showRingErrorPopup, not the
                    // showRingPopup that buyRing uses.
                    view.showRingErrorPopup(result);
                } else {
                    view.onRequestFailed(new ErrorItem(result.errno, result.content));
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (view != null) {
                    view.onRequestFailed(errorItem);
                }
            }
        });
    }

    @Override
    public void wearRing(final String oid, final String wearStatus) {
        // wearStatus is passed to the server exactly as given; this method neither checks nor maps
        // its value.
        run(() -> ServerConfig.wearRing(oid, wearStatus), OperationBean.class, new AsyncCallback<OperationBean>() {
            @Override
            public void onSuccess(OperationBean result) {
                if (view == null) {
                    return;
                }
                if (result.errno == 0) {
                    view.onRingOperated(result);
                } else {
                    view.onRequestFailed(new ErrorItem(result.errno, result.content));
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (view != null) {
                    view.onRequestFailed(errorItem);
                }
            }
        });
    }

    @Override
    public void start() {
    }

    @Override
    public void destroy() {
        // Clearing the view makes every pending callback return early. Tasks already running are
        // not cancelled and still complete their requests.
        view = null;
    }
}
