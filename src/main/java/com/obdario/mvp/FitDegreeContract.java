/*
 * Defines the fit-degree view and presenter pair: four presenter requests, each answered by a view
 * callback. showOpenBestError gives failures of one request a path separate from showError.
 */
package com.obdario.mvp;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.presenter.BasePresenter;
import com.rensavio.obdario.commonlibrary.presenter.BaseView;
import com.obdario.me.model.result.FitDegreeIndexResult;
import com.obdario.me.model.result.FitDegreeMeasureResult;
import com.obdario.me.model.result.FitDegreeOpenBestResult;

public interface FitDegreeContract {

    interface FitDegreeView extends BaseView<FitDegreePresenter> {
        void showIndex(FitDegreeIndexResult result);
        void showOpenBest(FitDegreeOpenBestResult result);
        void showMeasure(FitDegreeMeasureResult result);
        /**
         * showMeasure and showMeasureResult take the same result type. In FitDegreePresenterImpl,
         * submitMeasure reports through showMeasure and loadMeasure reports through
         * showMeasureResult.
         */
        void showMeasureResult(FitDegreeMeasureResult result);
        void showOpenBestError(ErrorItem errorItem);
    }

    interface FitDegreePresenter extends BasePresenter {
        void loadIndex(String userId, String otherId);
        void loadOpenBest(String userId);
        void loadMeasure(String userId);

        /**
         * The implementation hands these to the submit task in this same order.
         */
        void submitMeasure(String userId, String input_birthday, String work_country, boolean userChoice, String latitude, String longitude);
    }
}
