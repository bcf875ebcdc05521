package com.obdario.me.presenter;

import com.obdario.me.model.bean.HeartListDataBean;
import com.rensavio.android.sdk.net.ErrorItem;

import java.util.List;

/** The "heart" lists (users I like / who like me): the page and its presenter. */
public interface HeartListContract {

    interface ViewHeartListFragment {
        void setPresenter(Presenter presenter);

        /** A page of the list; isLoadLocal is true for rows read from the local cache. */
        void onSuccessLoadData(List<HeartListDataBean.DataBean> list, boolean isLoadLocal);

        void getError(ErrorItem error);
    }

    interface Presenter {
        /**
         * Loads the page of list type ("mylike" / "likeme") starting at offset; with loadLocal the
         * cached first page is shown before the server's answer.
         */
        void requestHeartList(String type, int offset, boolean loadLocal);

        void destroy();
    }
}
