/*
 * Runs the four fit-degree requests as async tasks, each with a callback that forwards its result
 * or error to the bound view. loadIndex, loadOpenBest and loadMeasure differ only in the task they
 * build and the view method they call. submitMeasure passes its six arguments through unchanged.
 * Every callback checks view for null, so after destroy the results of tasks still running are
 * dropped. No state besides the view is kept, and nothing prevents overlapping requests.
 */
package com.obdario.mvp;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.me.asynctask.FitDegreeIndexTask;
import com.obdario.me.asynctask.FitDegreeMeasureTask;
import com.obdario.me.asynctask.FitDegreeOpenBestTask;
import com.obdario.me.asynctask.FitDegreeSubmitTask;
import com.obdario.me.model.result.FitDegreeIndexResult;
import com.obdario.me.model.result.FitDegreeMeasureResult;
import com.obdario.me.model.result.FitDegreeOpenBestResult;

public class FitDegreePresenterImpl implements FitDegreeContract.FitDegreePresenter {

    private FitDegreeContract.FitDegreeView view;

    /**
     * The view must not be null, because setPresenter is called on it right away; the presenter
     * keeps the reference until destroy.
     */
    public FitDegreePresenterImpl(FitDegreeContract.FitDegreeView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void loadIndex(String userId, String otherId) {
        // userId and then otherId go to FitDegreeIndexTask. A success goes to showIndex with no
        // null check on the result.
        new FitDegreeIndexTask(new AsyncCallback<FitDegreeIndexResult>() {
            @Override
            public void onSuccess(FitDegreeIndexResult result) {
                if (view != null) {
                    view.showIndex(result);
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
        }, userId, otherId).executeTask(new String[0]);
    }

    @Override
    public void loadOpenBest(String userId) {
        new FitDegreeOpenBestTask(new AsyncCallback<FitDegreeOpenBestResult>() {
            @Override
            public void onSuccess(FitDegreeOpenBestResult result) {
                if (view != null) {
                    view.showOpenBest(result);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                // Failures of this request go to showOpenBestError rather than showError, so the
                // view can handle a failed open-best load apart from other errors.
                if(view!=null)
                    view.showOpenBestError(errorItem);
            }
            @Override
            public void dobeforeAscTask() {

            }
        }, userId).executeTask(new String[0]);
    }

    @Override
    public void loadMeasure(String userId) {
        new FitDegreeMeasureTask(new AsyncCallback<FitDegreeMeasureResult>() {
            @Override
            public void onSuccess(FitDegreeMeasureResult result) {
                // loadMeasure reports through showMeasureResult, while submitMeasure reports the
                // same result type through showMeasure. The view tells the two apart only by which
                // method is called.
                if (view != null) {
                    view.showMeasureResult(result);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if(view!=null)
                    view.showError(errorItem);
            }
            @Override
            public void dobeforeAscTask() {

            }
        }, userId).executeTask(new String[0]);
    }

    @Override
    public void submitMeasure(String userId, String input_birthday, String work_country, boolean userChoice, String latitude, String longitude) {
        // No argument is checked or converted here. All six, with userChoice as a boolean and the
        // coordinates as strings, go to FitDegreeSubmitTask in the order declared.
        new FitDegreeSubmitTask(new AsyncCallback<FitDegreeMeasureResult>() {
            @Override
            public void onSuccess(FitDegreeMeasureResult result) {
                if (view != null) {
                    view.showMeasure(result);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if(view!=null)
                    view.showError(errorItem);
            }
            @Override
            public void dobeforeAscTask() {

            }
        }, userId, input_birthday, work_country, userChoice, latitude, longitude).executeTask(new String[0]);
    }
    @Override
    public void destroy() {
        // Only the view reference is cleared. Tasks keep running, but their callbacks find null
        // and return.
        view = null;
    }

    @Override
    public void start() {

    }
}
