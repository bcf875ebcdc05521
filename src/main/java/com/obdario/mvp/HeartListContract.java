package com.obdario.mvp;

import com.rensavio.obdario.commonlibrary.presenter.BasePresenter;
import com.rensavio.obdario.commonlibrary.presenter.BaseView;
import com.obdario.me.model.bean.HeartListDataBean;

import java.util.List;

public interface HeartListContract {
    interface HeartListView extends BaseView<HeartListPresenter> {
        /**
         * fromCache is true when the list comes from the local cache and false when it is the server
         * result.
         */
        void showHeartList(List<HeartListDataBean.DataBean> list, boolean fromCache);
    }
    interface HeartListPresenter extends BasePresenter {
        void loadHeartList(String listType, boolean showCacheFirst, int page);
    }
}
