/*
 * Stand-in for Baidu Map SDK's SuggestionSearch. Baidu's search servers can't be reached here: a request
 * answers, on the main thread, a result with error NETWORK_ERROR and no suggestions.
 */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener l) {
        listener = l;
    }

    /** @return false when there is no keyword or the search is destroyed */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (destroyed || option == null || option.keyword == null || option.keyword.isEmpty()) {
            return false;
        }
        final SuggestionResult result = new SuggestionResult();
        result.error = SearchResult.ERRORNO.NETWORK_ERROR;
        main.post(() -> {
            OnGetSuggestionResultListener l = listener;
            if (!destroyed && l != null) {
                l.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
