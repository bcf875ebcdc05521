/*
 * Loads a page of the "heart" lists for HeartListContract's view and caches each type's first page
 * as JSON under "KEY_HEART_LIST_" + type in CacheSetup. A request with loadLocal at offset 0 first
 * hands the cached rows to the view (isLoadLocal true), then starts a HeartListTask whose answer
 * reaches the view with isLoadLocal false. The loading flag is shared by all requests: while one
 * runs, any new request returns at once and is not queued. destroy() only drops the view, so a
 * task still running writes the cache but shows nothing.
 */
package com.obdario.me.presenter;

import com.google.gson.reflect.TypeToken;
import com.obdario.me.asynctask.HeartListTask;
import com.obdario.me.model.bean.HeartListDataBean;
import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;

import java.util.List;

/**
 * Loads the heart lists for HeartListFragment. The first page of each type is cached (key
 * "KEY_HEART_LIST_" + type) and shown first when asked; a load already running makes new requests
 * wait for it.
 */
public class HeartListPresenter implements HeartListContract.Presenter {
    private static final String CACHE_KEY = "KEY_HEART_LIST_";
    private HeartListContract.ViewHeartListFragment view;
    /**
     * True from the start of a request until its task's onSuccess or onFailure runs; it is the
     * only guard against overlapping loads.
     */
    private boolean loading;

    public HeartListPresenter(HeartListContract.ViewHeartListFragment view) {
        this.view = view;
        // The presenter registers itself, so the view has it as soon as this constructor returns.
        view.setPresenter(this);
    }

    @Override
    public void requestHeartList(final String type, final int offset, boolean loadLocal) {
        // A second call while a task runs is dropped, not delayed; the caller must ask again after
        // the first answer arrives.
        if (loading) {
            return;
        }
        loading = true;
        // Only the first page is ever cached, so cached rows are shown only for offset 0; for a
        // later page with loadLocal, nothing is read.
        if (loadLocal && offset == 0) {
            String json = CacheSetup.getInstance().getString(CACHE_KEY + type);
            // A missing or empty cache entry skips the local step, and the view then gets only the
            // server's rows.
            if (json != null && json.length() > 0) {
                List<HeartListDataBean.DataBean> cached = (List<HeartListDataBean.DataBean>) new GsonParse().fromJson(json,
                        new TypeToken<List<HeartListDataBean.DataBean>>() {
                        }.getType());
                if (view != null && cached != null) {
                    view.onSuccessLoadData(cached, true);
                }
            }
        }
        // The task gets the offset as a string and the list type; both callbacks clear loading
        // before anything else, so a null or empty answer still frees the presenter.
        new HeartListTask(new AsyncCallback<HeartListDataBean>() {
            @Override
            public void onSuccess(HeartListDataBean result) {
                loading = false;
                // A null answer or null data is dropped without telling the view and without
                // touching the cache, so an older cached page stays.
                if (result == null || result.getData() == null) {
                    return;
                }
                // Only a fresh first page overwrites the cache, so the next opening with loadLocal
                // shows these rows at once.
                if (offset == 0) {
                    CacheSetup.getInstance().putString(CACHE_KEY + type, new GsonParse().toJson(result.getData()));
                }
                if (view != null) {
                    view.onSuccessLoadData(result.getData(), false);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                loading = false;
                if (view != null) {
                    view.getError(errorItem);
                }
            }
        }, String.valueOf(offset), type).executeTask(new String[0]);
    }

    @Override
    public void destroy() {
        // Dropping the view makes late callbacks skip the UI, while cache writes still happen.
        view = null;
    }
}
