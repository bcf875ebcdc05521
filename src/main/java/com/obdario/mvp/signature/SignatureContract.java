package com.obdario.mvp.signature;

import com.obdario.me.model.bean.SingsoundConfBean;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.presenter.BasePresenter;

/** The voice signature recording screen and its presenter (loads the recording settings and examples). */
public interface SignatureContract {

    interface View {
        void setPresenter(Presenter presenter);

        void onConfigLoaded(SingsoundConfBean config);

        void onError(ErrorItem error);
    }

    interface Presenter extends BasePresenter {
    }
}
