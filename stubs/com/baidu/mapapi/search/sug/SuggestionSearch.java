/*
 * Stand-in for Baidu Map SDK's SuggestionSearch. Baidu's search servers can't be reached here: a request
 * answers, on the main thread, the places on the map (the tester's, GeoCoder.places()) whose name holds the
 * keyword; with no places on the map, error NETWORK_ERROR and no suggestions.
 */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;

import java.util.List;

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
        List<PoiInfo> places = GeoCoder.places();
        result.error = places.isEmpty() ? SearchResult.ERRORNO.NETWORK_ERROR : SearchResult.ERRORNO.NO_ERROR;
        for (PoiInfo p : places) {
            if (p.name.contains(option.keyword)) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = p.name;
                info.address = p.address;
                info.city = p.city;
                info.pt = p.location;
                result.getAllSuggestions().add(info);
            }
        }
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
