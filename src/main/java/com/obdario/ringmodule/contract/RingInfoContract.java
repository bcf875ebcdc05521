package com.obdario.ringmodule.contract;

import com.obdario.ring.entity.OperationBean;
import com.obdario.ring.entity.RingInfoDataBean;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.presenter.BasePresenter;

/** The ring detail screen: showing a ring, buying, giving and wearing it. */
public interface RingInfoContract {

    interface RingInfoView {
        void setPresenter(RingInfoPresenter presenter);

        /** The ring's details arrived. */
        void onRingInfoReceived(RingInfoDataBean data);

        /** The ring was given; data holds the new order id. */
        void onRingDataLoaded(RingInfoDataBean data);

        /** The buy request was answered (go_buy "1": go to the shop). */
        void onOperationFinished(OperationBean data);

        /** Wearing / taking off succeeded. */
        void onRingOperated(OperationBean data);

        /** The answer of a give check: may carry a dialog to confirm. */
        void handleOperationResult(OperationBean data);

        /** The server refused and sent a dialog to show. */
        void showRingPopup(OperationBean data);

        /** The give check was refused with a dialog to show. */
        void showRingErrorPopup(OperationBean data);

        void onOperationIgnored(OperationBean data);

        void onRequestFailed(ErrorItem msg);
    }

    interface RingInfoPresenter extends BasePresenter {
        void loadRingInfo(String type, String oid, String rid, String oidA, String oidB, String fromType);

        void buyRing(String rid, String cover);

        void giveRing(String oid, String cover);

        void checkSendRing(String oid, String toUserId, String action);

        void wearRing(String oid, String wearStatus);
    }
}
