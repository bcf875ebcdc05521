package com.obdario.advert.manager;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** Live-room advert requests; the room hears their results through AdLiveCallback. */
public final class AdLiveManager {

    /** Results of the live room's advert requests. */
    public interface AdLiveCallback {
        /** An advert answer of the given mode (placement). */
        void onBeanResult(String mode, BaseBean bean);

        /** An advert request failed: mode, message and code. */
        void onRequestError(String mode, String message, int code);
    }

    private AdLiveManager() {
    }
}
