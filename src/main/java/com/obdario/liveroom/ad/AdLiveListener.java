package com.obdario.liveroom.ad;

import com.obdario.airdrop.entity.CallAirDropBean;
import com.obdario.airdrop.entity.request.CallAirDropRequest;
import com.obdario.live.entity.AudioMenuPkResult;
import com.obdario.live.entity.PkInitiateResult;

/** The live room's interactive extras (air drops, PK set-up, mic sound) between the room and its presenter. */
public interface AdLiveListener {

    /** What the room asks of its presenter. */
    interface ActionHandler {
        /** Sends an air drop the user configured. */
        void handleRequest(CallAirDropRequest request);

        /** Opens (grabs) an air drop. */
        void openAirDrop(String airdropId);

        /** Accepts the PK interaction of the opponent anchor's room. */
        void acceptPkInteraction(String userId, String userRoomId, String roomId);

        /** Sets a PK up from the room. */
        void handleRoom(String roomId);
    }

    interface Presenter extends ActionHandler {
        /** Opens or closes ("open" / "close") the sound of the mic user. */
        void switchMicSound(String action, String userId, String userRoomId, String roomId);

        /** Loads the PK state of the room (after a PK notice arrives). */
        void loadPkStatus(String roomId);

        /** Accepts the interaction the opponent anchor (fromUserId in fromRoomId) asked for in this room. */
        void acceptIntercation(String fromUserId, String fromRoomId, String roomId);

        /** Answers the opponent anchor's interaction request: answer "1" agrees, "0" refuses. */
        void answerIntercation(String fromUserId, String fromRoomId, String roomId, String answer);

        /** Ends the mic link with userId (whose own room is userRoomId) in this room. */
        void closeLinkMic(String userId, String userRoomId, String roomId);

        /** The room is closing: stop pending requests and forget the view. */
        void destroy();
    }

    /** The presenter's answers about PK. */
    interface AdLiveCallback {
        void onPkInitiated(PkInitiateResult result);

        void onAudioPkResult(AudioMenuPkResult result);
    }

    /** The room's side: it receives its presenter and the air drops that were sent. */
    interface Callback {
        void setPresenter(Presenter presenter);

        void onAirDropCalled(CallAirDropBean data);

        /** A request of the presenter failed: the server's errno (619: not enough coins) and message. */
        default void onError(com.rensavio.android.sdk.net.ErrorItem errorItem) {
        }
    }

    /** A view holding the room's advert slots. */
    interface AdLiveHolder {
    }

    /** The state of the room's adverts. */
    interface AdState {
    }
}
