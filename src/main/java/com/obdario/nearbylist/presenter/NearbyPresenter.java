/*
 * Sends the nearby search on a background thread and hands the answer to the view on the main
 * thread. It also notes whether a first-page search used different conditions from the previous
 * first-page search, and keeps that note until isSearchConditionChanged reads it.
 */
package com.obdario.nearbylist.presenter;

import android.os.AsyncTask;

import com.obdario.nearby.model.bean.SearchUserListResult;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the nearby search. The answer reaches the view as a SearchUserListResult whose maps hold
 * what the list reads: "resultStr" (the answer) and "requestTime".
 */
public class NearbyPresenter implements NearbyContract.Presenter {
    private final NearbyContract.View view;
    private Map<String, Object> lastParams;
    private boolean conditionChanged;

    public NearbyPresenter(NearbyContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void searchUsers(Map<String, Object> params, final int offset, final int count, final String timeStamp) {
        // The request uses a private copy of the conditions, so later changes the caller makes to
        // params affect neither the request nor the comparison.
        final Map<String, Object> copy = params == null ? new HashMap<String, Object>() : new HashMap<>(params);
        // Only a first page (offset 0) updates the conditions; later pages keep the flag. For
        // example, {a=1} and then {a=2} at offset 0 set the flag, while the very first search
        // leaves it false.
        if (offset == 0) {
            conditionChanged = lastParams != null && !lastParams.equals(copy);
            lastParams = copy;
        }
        final long requestTime = System.currentTimeMillis();
        new AsyncTask<Void, Void, SearchUserListResult>() {
            private com.rensavio.android.sdk.net.ErrorItem error;

            @Override
            protected SearchUserListResult doInBackground(Void... voids) {
                ApiResponse response = ServerConfig.searchNearbyUsers(copy, offset, count, timeStamp);
                SearchUserListResult result = new SearchUserListResult();
                // A 200 answer with a body counts as success whatever the body says.
                boolean ok = response != null && response.success && response.code == 200 && response.data != null;
                if (!ok) {
                    error = new com.rensavio.android.sdk.net.ErrorItem(response == null ? -1 : response.code,
                            response == null ? null : response.message);
                }
                result.setStatus(ok ? 1 : 0);
                result.maps.put("resultStr", ok ? response.data : "");
                result.maps.put("requestTime", requestTime);
                result.maps.put("isLocalRefresh", false);
                return result;
            }

            @Override
            protected void onPostExecute(SearchUserListResult result) {
                // On failure the view gets onFailure first, then the empty result too.
                if (error != null) {
                    view.onFailure(error);
                }
                view.onSearchResult(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean isSearchConditionChanged() {
        // Reading the flag clears it, so a second call returns false.
        boolean changed = conditionChanged;
        conditionChanged = false;
        return changed;
    }
}
