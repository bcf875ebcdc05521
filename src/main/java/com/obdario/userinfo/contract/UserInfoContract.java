package com.obdario.userinfo.contract;

import com.rensavio.android.sdk.net.ErrorItem;

import java.util.List;

/** The profile editor screen and its presenter. */
public interface UserInfoContract {

    interface View {
        /** The presenter made for this view hands itself over while it is constructed. */
        void setPresenter(Presenter presenter);

        /** Region data for the hometown/location pickers: provinces, and each province's cities. */
        void onRegionDataLoaded(List<String> provinces, List<List<String>> cities);

        /** A load the view asked for is starting. */
        void dobeforeAscTask();

        /** A load the view asked for failed. */
        void onAscTaskFailed(ErrorItem errorItem);
    }

    interface Presenter {
        /** The view is ready for results. */
        void start();

        /** Loads the provinces and cities; the result goes to View.onRegionDataLoaded. */
        void loadRegionData();

        /** The view is gone: nothing more is delivered to it. */
        void destroy();
    }
}
