/*
 * Declares five mall and point views, each showing one kind of result, and all bound to the single
 * MallPresenter interface. In MallPresenterImpl, a presenter is built for one of these views, and
 * each load method reports only to its matching view.
 */
package com.obdario.mvp;

import com.rensavio.obdario.commonlibrary.presenter.BasePresenter;
import com.rensavio.obdario.commonlibrary.presenter.BaseView;
import com.obdario.me.model.bean.MallBean;
import com.obdario.me.model.bean.MallListBean;
import com.obdario.me.model.bean.PointListBean;
import com.obdario.me.model.bean.PointListDetailBean;

public interface MallContract {
    interface MallView extends BaseView<MallPresenter> {
        void showMall(MallBean result);
    }
    interface MallListView extends BaseView<MallPresenter> {
        void showMallList(MallListBean result);
    }
    interface MallListByTypeView extends BaseView<MallPresenter> {
        void showMallListByType(String type, MallListBean result);
    }
    interface PointListView extends BaseView<MallPresenter> {
        void showPointList(PointListBean result);
    }
    interface PointDetailView extends BaseView<MallPresenter> {
        void showPointDetail(PointListDetailBean result);
    }
    interface MallPresenter extends BasePresenter {
        void loadMall(String type);
        void loadMallList(String from, String fromNew);
        /**
         * The view callback receives this type together with the result, so one view can hold
         * several typed lists and match each result to the list it asked for.
         */
        void loadMallListByType(String from, String type, String fromNew);
        void loadPointList(String type);
        void loadPointDetail(String type, int from);
    }
}
