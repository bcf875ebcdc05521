package com.obdario.chat.manager;

/** Family events of the one-to-one chat (invites, joins), for the chat screen. */
public final class FamilyChatManager {
    private FamilyChatManager() {
    }

    /** A chat screen that is told of family events. */
    public interface FamilyEventListener extends com.obdario.chat.event.FamilyEventManager.FamilyEventListener {
    }
}
