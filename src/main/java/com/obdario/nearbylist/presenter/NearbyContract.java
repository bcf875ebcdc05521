package com.obdario.nearbylist.presenter;

import com.obdario.nearby.model.bean.SearchUserListResult;

import java.util.Map;

/** The nearby list's search and its presenter. */
public interface NearbyContract {

    interface View {
        void setPresenter(Presenter presenter);

        void onSearchResult(SearchUserListResult result);

        /** The search request failed (the server's code and message); onSearchResult still follows with status 0. */
        void onFailure(com.rensavio.android.sdk.net.ErrorItem errorItem);
    }

    interface Presenter {
        /** Searches users with the conditions from the offset (count per page, time stamp of the first page). */
        void searchUsers(Map<String, Object> params, int offset, int count, String timeStamp);

        /** Whether the conditions of the last search differ from the one before it (asked once). */
        boolean isSearchConditionChanged();
    }
}
