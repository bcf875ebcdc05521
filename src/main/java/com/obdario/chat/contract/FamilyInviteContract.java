package com.obdario.chat.contract;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.QinmiduViewConfig;

import java.util.List;

/**
 * The one-to-one chat screen's presenter (ChatPresenter) as the screen calls it, and the screen's
 * side of the family invites sent from the chat.
 */
public interface FamilyInviteContract {

    /** What the chat screen asks of its presenter; the answers arrive through ChatPresenter.ViewCallback. */
    interface FamilyInviteHandler {
        void start();

        void destroy();

        /** The intimacy levels' views, from the cached server config. */
        List<QinmiduViewConfig> getViewConfigs();

        /** The chat's bottom menu and the rest the screen needs first. */
        void loadInitData();

        void requestFunctionConfig(String scene, String chatUserId);

        void showInviteDialog(String chatUserId, String differ);

        void openChatBox(String chatUserId, ChatMessage message);

        void requestChatBoxCards(String boxId, String msgId);

        void requestSendChatBox(String boxId, String msgId);

        void sendQuickAccost(String chatUserId, String type);

        void sendUserEvent(String chatUserId, String event);

        void onFitDegreeUpdated(String userId);

        void requestInviteInfo(String chatUserId);

        void loadAccostInfo(String chatUserId);

        void inviteGame(String chatUserId, String gameType, String action);

        void requestGameStatus(String chatUserId, String gameType, String action);

        void resendImageMessage(String chatUserId, ChatMessage message);

        void deleteInfoCard();

        void requestMessageDetail(String msgId, String chatUserId);

        void requestTagClassify(String chatUserId, String tag);

        void loadFriendlyHeart(boolean layoutChanged, String friendly, String chatUserId, String friendlyUrl,
                               List<QinmiduViewConfig> viewConfigs);

        void requestLoveTree(String chatUserId);

        void inviteToFamily(String familyId, String chatUserId);

        void requestGuardian(String chatUserId);
    }

    /** The chat screen's side of family invites. */
    interface FamilyEventListener {
        default void onFamilyInviteSent(String familyId, String chatUserId) {
        }
    }
}
