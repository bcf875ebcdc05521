/*
 * Fetches gold store data through a single argument-free async task and hands it to the view,
 * which it registers itself with on construction. destroy clears the view, so late callbacks do
 * nothing.
 */
package com.obdario.mvp;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.me.asynctask.GoldStoreTask;
import com.obdario.me.model.bean.GoldStoreBean;

public class GoldStorePresenterImpl implements GoldStoreContract.GoldStorePresenter {

    private GoldStoreContract.GoldStoreView view;

    public GoldStorePresenterImpl(GoldStoreContract.GoldStoreView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void loadGoldStore() {
        new GoldStoreTask(new AsyncCallback<GoldStoreBean>() {
            @Override
            public void onSuccess(GoldStoreBean result) {
                // A null result is dropped here instead of being forwarded, so showGoldStore is
                // only reached with a non-null bean.
                if (view != null && result != null) {
                    view.showGoldStore(result);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (view != null) {
                    view.showError(errorItem);
                }
            }
            @Override
            public void dobeforeAscTask() {

            }
        }).executeTask(new Void[0]);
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
