/*
 * Pairs a gold store view with its presenter: loadGoldStore takes no arguments, and its data
 * returns through showGoldStore as a GoldStoreBean.
 */
package com.obdario.mvp;

import com.rensavio.obdario.commonlibrary.presenter.BasePresenter;
import com.rensavio.obdario.commonlibrary.presenter.BaseView;
import com.obdario.me.model.bean.GoldStoreBean;

public interface GoldStoreContract {
    interface GoldStoreView extends BaseView<GoldStorePresenter> {
        void showGoldStore(GoldStoreBean result);
    }
    interface GoldStorePresenter extends BasePresenter {
        void loadGoldStore();
    }
}
