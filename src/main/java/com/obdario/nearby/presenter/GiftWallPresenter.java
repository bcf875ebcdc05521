/*
 * Fetches a page of a user's received gifts in a BaseAsyncTask and hands the parsed result or an
 * error to the gift wall view. The constructor registers the presenter with the view, and getGifts
 * starts a new task on each call. destroy clears the view reference, so callbacks that arrive
 * later are dropped.
 */
package com.obdario.nearby.presenter;

import com.google.gson.Gson;
import com.obdario.chat.entity.MyGiftBean;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/** Loads the gift wall pages for the view; a refused or missing answer goes to getError. */
public class GiftWallPresenter implements GiftWallContract.Presenter {
    private GiftWallContract.ViewGiftWall view;

    public GiftWallPresenter(GiftWallContract.ViewGiftWall view) {
        this.view = view;
        // Registration happens in construction, so the view holds its presenter before any request
        // can be made through it.
        view.setPresenter(this);
    }

    @Override
    public void getGifts(final String userId, final String offset, final String limit, final String type) {
        new BaseAsyncTask<Void, Integer, MyGiftBean>(new AsyncCallback<MyGiftBean>() {
            @Override
            public void onSuccess(MyGiftBean result) {
                if (view != null) {
                    view.onSuccessGifts(result);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (view != null) {
                    view.getError(errorItem);
                }
            }
        }) {
            @Override
            protected MyGiftBean doInBackground(Void... params) {
                ApiResponse response = ServerConfig.getUserGiftList(userId, offset, limit, type);
                // A null response, success false, a code other than 200 or missing data each end
                // with null and no error item set.
                if (response == null || !response.success || response.code != 200 || response.data == null) {
                    return null;
                }
                try {
                    // The parsed bean carries the server's errno; a non-zero errno becomes an
                    // ErrorItem with errno and content before null is returned.
                    MyGiftBean bean = new Gson().fromJson(response.data, MyGiftBean.class);
                    if (bean != null && bean.getErrno() != 0) {
                        setError(new ErrorItem(bean.getErrno(), bean.getContent()));
                        return null;
                    }
                    return bean;
                } catch (RuntimeException e) {
                    return null;
                }
            }
        }.execute();
    }

    @Override
    public void destroy() {
        view = null;
    }
}
