package com.obdario.chat.family;

/** Family invites and games inside a one-to-one chat. */
public interface FamilyContract {

    /** The chat screen's side: told of family events while the chat is open. */
    interface FamilyEventListener {
    }

    /** Answers a family invite card and reports the result of a game played in the chat. */
    interface FamilyInviteHandler {
        void acceptInvite(String familyId, String type, String inviteId);

        void rejectInvite(String familyId, String reason, String type, String inviteId);

        void sendGameResult(String msgId, String fromUserId, String toUserId, String gameType, String result,
                            boolean inviterCancelled);
    }

    /** The presenter of the chat's family features. */
    interface Presenter extends FamilyInviteHandler {
        /** Shares the chat with chatUserId to the family's room. */
        void shareToFamily(String familyId, String chatUserId);
    }
}
