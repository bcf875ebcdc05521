package com.obdario.chat.contract;

import com.obdario.chat.entity.Gift;
import com.rensavio.android.sdk.net.ErrorItem;

/** The gift detail screen and its presenter (ChatEventHelper): blind-box gifts opened and looked up. */
public interface GiftDetailContract {

    /** The gift screen's side: told of the gift drawn from a blind box, the gift looked up, or a failure. */
    interface FamilyInviteView {
        void setPresenter(FamilyInviteHandler presenter);

        /** The gift drawn from the opened blind box, to be sent. */
        void onGiftSelected(Gift gift);

        /** The blind box's gift as the server describes it. */
        void onGiftLoaded(Gift gift);

        void onError(ErrorItem error);
    }

    /** What the gift screen asks of its presenter. */
    interface FamilyInviteHandler {
        /** Opens the blind box for the receiver (scene: user, roomchat, family, intimate_imprint). */
        void openBlindBox(String blindBoxId, String receiverId, String scene);

        /** Looks up the gift of a blind box. */
        void loadBlindBoxInfo(String giftId, String blindBoxId);

        void destroy();
    }
}
