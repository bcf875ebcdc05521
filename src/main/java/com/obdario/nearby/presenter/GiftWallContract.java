package com.obdario.nearby.presenter;

import com.obdario.chat.entity.MyGiftBean;
import com.rensavio.android.sdk.net.ErrorItem;

/** A user's gift wall page and its presenter. */
public interface GiftWallContract {

    interface ViewGiftWall {
        void setPresenter(Presenter presenter);

        void onSuccessGifts(MyGiftBean body);

        void getError(ErrorItem error);
    }

    interface Presenter {
        /** Loads a page of the gifts the user received (type: "detail"...). */
        void getGifts(String userId, String offset, String limit, String type);

        void destroy();
    }
}
