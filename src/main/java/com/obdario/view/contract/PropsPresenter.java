/*
 * Runs the super number and ring requests for one page on a new thread each and hands the parsed
 * bean back on the main thread. Each public request method builds its parameters and passes
 * request() a Delivery that reads the view field when it runs. Only one of the two view fields is
 * set, by whichever constructor was used. Both fields are read again on the main thread, so
 * clearing them in destroy() silences any answer still on its way.
 */
package com.obdario.view.contract;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.obdario.me.model.result.MySuperNumResult;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.ring.entity.MineDataBean;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Presenter of the super number page or the ring page (whichever view it was made for): loads
 * their data off the main thread and hands it over on it; a failed request or an answer with an
 * errno goes to the view's onError. Nothing is delivered after destroy().
 */
public class PropsPresenter implements PropsContract.Presenter {

    /** Numbers per page. */
    public static final int PAGE_SIZE = 20;

    /**
     * Bound to the main looper, so every view call made through it runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because destroy() writes these fields while runnables read them on the main thread;
     * the network thread only captures the presenter, never a view.
     */
    private volatile PropsContract.SuperNumView superNumView;
    private volatile PropsContract.RingView ringView;

    /**
     * This constructor leaves ringView null, so request errors go to this view's onError.
     */
    public PropsPresenter(PropsContract.SuperNumView view) {
        this.superNumView = view;
        if (view != null) {
            view.setPresenter(this);
        }
    }

    public PropsPresenter(PropsContract.RingView view) {
        this.ringView = view;
        if (view != null) {
            view.setPresenter(this);
        }
    }

    @Override
    public void requestSuperNumData(final int pageIndex) {
        // The page index is sent as the offset itself, e.g. requestSuperNumData(40) asks for
        // offset 40, limit 20, and showList gets 40 back.
        request("/my_super_num.php", new ApiModels.ParamBuilder().add("offset", pageIndex).add("limit", PAGE_SIZE),
                MySuperNumResult.class, new Delivery<MySuperNumResult>() {
                    @Override
                    public void deliver(MySuperNumResult result) {
                        PropsContract.SuperNumView v = superNumView;
                        if (v != null) {
                            v.showList(result, pageIndex);
                        }
                    }
                });
    }

    @Override
    public void useSuperNum(String id) {
        // A null id is sent as an empty string rather than left out.
        request("/use_super_num.php", new ApiModels.ParamBuilder().add("id", id == null ? "" : id),
                BaseBean.class, new Delivery<BaseBean>() {
                    @Override
                    public void deliver(BaseBean result) {
                        PropsContract.SuperNumView v = superNumView;
                        if (v != null) {
                            v.onActionSuccess(result);
                        }
                    }
                });
    }

    @Override
    public void requestRingData() {
        request("/my_ring.php", new ApiModels.ParamBuilder(), MineDataBean.class, new Delivery<MineDataBean>() {
            @Override
            public void deliver(MineDataBean result) {
                PropsContract.RingView v = ringView;
                if (v != null) {
                    v.showAndCacheRingData(result);
                }
            }
        });
    }

    @Override
    public void destroy() {
        superNumView = null;
        ringView = null;
        // Drops queued deliveries; a thread still waiting on the server posts later, but its
        // runnable then finds both views null and calls nothing.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private interface Delivery<T> {
        void deliver(T result);
    }

    /**
     * Every request gets a fresh thread with no cancellation; the outcome is either a bean with
     * errno 0 or an ErrorItem, never both.
     */
    private <T extends BaseBean> void request(final String path, final ApiModels.ParamBuilder params, final Class<T> type,
                                              final Delivery<T> delivery) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiModels.ApiResponse response = ServerConfig.post(path, params);
                T bean = null;
                ErrorItem error = null;
                // Any transport failure, non-200 status or empty body becomes the generic network
                // error.
                if (response == null || !response.success || response.code != 200 || response.data == null
                        || response.data.length() == 0) {
                    error = ErrorItem.networkError();
                } else {
                    try {
                        bean = new Gson().fromJson(response.data, type);
                    } catch (RuntimeException e) {
                        bean = null;
                    }
                    // Unparsable JSON lands here too, since the catch leaves bean null.
                    if (bean == null) {
                        error = ErrorItem.networkError();
                    } else if (bean.getErrno() != 0) {
                        // An answer with a nonzero errno is turned into an error carrying its
                        // errno, content and the bean, and bean is cleared so only onError is
                        // called.
                        error = new ErrorItem(bean.getErrno(), bean.getContent(), bean);
                        bean = null;
                    }
                }
                final T result = bean;
                final ErrorItem failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            delivery.deliver(result);
                            return;
                        }
                        // The super number view takes precedence; with neither view left (after
                        // destroy) the error is dropped.
                        PropsContract.SuperNumView s = superNumView;
                        PropsContract.RingView r = ringView;
                        if (s != null) {
                            s.onError(failure);
                        } else if (r != null) {
                            r.onError(failure);
                        }
                    }
                });
            }
        }, "props-request").start();
    }
}
