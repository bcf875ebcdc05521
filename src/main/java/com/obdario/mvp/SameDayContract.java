/*
 * Pairs a same-day view with its presenter for two actions, open and do. Each action has its own
 * success and error callback, so the view can react to a failed open differently from a failed do.
 */
package com.obdario.mvp;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.presenter.BasePresenter;
import com.rensavio.obdario.commonlibrary.presenter.BaseView;
import com.obdario.me.model.bean.SameDayDoBean;
import com.obdario.me.model.bean.SameDayOpenBean;

public interface SameDayContract {
    interface SameDayView extends BaseView<SameDayPresenter> {
        void showOpenResult(SameDayOpenBean result);

        void showDoResult(SameDayDoBean result);

        void showDoError(ErrorItem errorItem);

        void showOpenError(ErrorItem errorItem);
    }

    interface SameDayPresenter extends BasePresenter {
        void openSameDay(String userId);

        void doSameDay(String userId, String destUserId);
    }
}
