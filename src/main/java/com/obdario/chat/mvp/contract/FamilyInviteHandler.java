package com.obdario.chat.mvp.contract;

/** Answers family invites from a chat: accept or reject an invite of a family. */
public interface FamilyInviteHandler {
    void acceptInvite(String familyId, String type, String inviteId);

    void rejectInvite(String familyId, String reason, String type, String inviteId);
}
