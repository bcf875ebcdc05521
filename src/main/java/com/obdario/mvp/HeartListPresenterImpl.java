package com.obdario.mvp;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.google.gson.reflect.TypeToken;
import com.obdario.me.asynctask.HeartListTask;
import com.obdario.me.model.bean.HeartListDataBean;

import java.util.List;

public class HeartListPresenterImpl implements HeartListContract.HeartListPresenter {

    private HeartListContract.HeartListView view;
    /**
     * Blocks overlapping loads. It is cleared in both callbacks, so a call made while a load is
     * running is ignored, not queued.
     */
    private boolean loading = false;

    public HeartListPresenterImpl(HeartListContract.HeartListView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void loadHeartList(final String listType, final boolean showCacheFirst, final int page) {
        if (loading) return;
        loading = true;
        // For page 1 with showCacheFirst set, the cached list is shown first and the server result
        // follows it. Other pages show only the server result.
        if (page == 1 && showCacheFirst) {
            // Key per listType, e.g. listType "lightme" reads "KEY_GET_BOOM_LIST_lightme". It must
            // match the key written in onSuccess.
            String json = CacheSetup.getInstance().getString("KEY_GET_BOOM_LIST_" + listType);
            List<HeartListDataBean.DataBean> list = (List<HeartListDataBean.DataBean>) new GsonParse().fromJson(json, new TypeToken<List<HeartListDataBean.DataBean>>() {
            }.getType());
            if (view != null) {
                view.showHeartList(list, true);
            }
        }
        new HeartListTask(new AsyncCallback<HeartListDataBean>() {
            @Override
            public void onSuccess(HeartListDataBean result) {
                loading = false;
                // loading is reset before this return, so a reply without data still allows later
                // loads.
                if (result == null || result.getData() == null) return;
                if (view != null) {
                    view.showHeartList(result.getData(), false);
                }
                // Only page 1 is written to cache, matching the only page read from cache above.
                if (page == 1) {
                    CacheSetup.getInstance().putString("KEY_GET_BOOM_LIST_" + listType, new GsonParse().toJson(result.getData()));
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                loading = false;
                if (view != null) {
                    view.showError(errorItem);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, listType, page + "").executeTask(new String[0]);
    }

    @Override
    public void destroy() {
        view = null;
    }

    @Override
    public void start() {

    }
}
