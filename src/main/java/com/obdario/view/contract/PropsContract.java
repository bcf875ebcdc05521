package com.obdario.view.contract;

import com.obdario.me.model.result.MySuperNumResult;
import com.obdario.ring.entity.MineDataBean;
import com.obdario.view.model.bean.PropsTabBean;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** "My props": the screen with its tabs, and the ring and super number pages. */
public interface PropsContract {

    /** The props screen. */
    interface PropsView {
        void setPresenter(PropsPresenter presenter);

        void onPropsLoaded(PropsTabBean propsTab);

        void onRequestFailed(ErrorItem errorItem);
    }

    /** Loads the props screen's tabs. */
    interface PropsPresenter {
        /** extraData: what the opening screen passed on (KEY_DATA), sent with the request. */
        void requestProps(String extraData);

        void destroy();
    }

    /** The super number page. */
    interface SuperNumView {
        void setPresenter(Presenter presenter);

        /** A page of numbers; pageIndex is the offset it was asked for (0 first). */
        void showList(MySuperNumResult result, int pageIndex);

        /** Using a number worked (content: the message to show). */
        void onActionSuccess(BaseBean baseBean);

        void onError(ErrorItem errorItem);
    }

    /** The ring page. */
    interface RingView {
        void setPresenter(Presenter presenter);

        void showAndCacheRingData(MineDataBean dataBean);

        void onError(ErrorItem errorItem);
    }

    /** Loads the ring and super number pages and acts on them. */
    interface Presenter {
        void requestSuperNumData(int pageIndex);

        void useSuperNum(String id);

        void requestRingData();

        void destroy();
    }
}
