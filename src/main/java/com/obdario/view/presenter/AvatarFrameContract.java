package com.obdario.view.presenter;

import com.obdario.view.model.bean.MineAvatarFrameResult;
import com.rensavio.android.sdk.net.ErrorItem;

/** The user's avatar frame list and its presenter. */
public interface AvatarFrameContract {

    interface AvatarFrameView {
        void setPresenter(Presenter presenter);

        /** A page of frames; pageIndex is the page it was asked for (0 first). */
        void showFrames(MineAvatarFrameResult result, int pageIndex);

        void showError(ErrorItem error);
    }

    interface Presenter {
        void loadFrames(int pageIndex);

        void destroy();
    }
}
