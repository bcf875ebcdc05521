/*
 * Works through SuperNumberContract. The constructor binds the view to this presenter. start and
 * loadSuperNumIndex both fetch the set-up with type 0 on a background task, and the parsed result
 * or the error goes back to the view. destroy drops the view, and both callbacks check for that.
 */
package com.obdario.mvp;

import com.google.gson.Gson;
import com.obdario.me.model.result.SuperNumHotInitResult;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

import java.util.HashMap;

/**
 * The super number search page's presenter: it loads the search page's set-up (hint, longest
 * number, popular searches) for the HotInitView. The index, zone, search, "my numbers" and payment
 * loads belong to the other super number pages' presenters; on this page they do nothing.
 */
public class SuperNumberSearchPresenter implements SuperNumberContract.SuperNumberPresenter {
    private SuperNumberContract.HotInitView view;

    public SuperNumberSearchPresenter(SuperNumberContract.HotInitView view) {
        this.view = view;
        // setPresenter is called before the constructor returns, so the view must be ready to
        // accept the presenter at that point.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        loadHotInit(0);
    }

    /** On the search page the index is its set-up: the popular searches. */
    @Override
    public void loadSuperNumIndex() {
        loadHotInit(0);
    }

    @Override
    public void loadHotInit(final int type) {
        // type is read inside the background task, which is why the parameter is final.
        new BaseAsyncTask<Void, Integer, SuperNumHotInitResult>(new AsyncCallback<SuperNumHotInitResult>() {
            @Override
            public void onSuccess(SuperNumHotInitResult result) {
                // view is null after destroy. This check keeps a late answer from reaching a
                // closed page.
                if (view != null) {
                    view.showHotInit(result);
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
            protected SuperNumHotInitResult doInBackground(Void... params) {
                ApiResponse response = ServerConfig.getSuperNumHotInit(type);
                // No response, an unsuccessful call, a status other than 200 or missing data all
                // return null, with no error recorded here.
                if (response == null || !response.success || response.code != 200 || response.data == null) {
                    return null;
                }
                try {
                    return new Gson().fromJson(response.data, SuperNumHotInitResult.class);
                } catch (RuntimeException e) {
                    return null;
                }
            }
        }.execute();
    }

    @Override
    public void loadSubZone(HashMap<String, String> filterMap, int type, boolean flag, int len) {
    }

    @Override
    public void searchSuperNum(String searchContent, HashMap<String, String> filterMap, int type, boolean flag, String searchType, int len, String content) {
    }

    @Override
    public void loadMySuperNum(String type) {
    }

    @Override
    public void loadPayInfo(String userId) {
    }

    @Override
    public void loadPayData(String id) {
    }

    @Override
    public void submitPay(String userId, String payType, String extData, String androidId, String imei, String source, String userIp, String ticketId) {
    }

    @Override
    public void loadSuperNumDetail(String noType) {
    }

    @Override
    public void destroy() {
        // The null checks in both callbacks rely on this. The running task itself keeps going.
        view = null;
    }
}
