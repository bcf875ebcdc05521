package com.obdario.chat.family;

/** Family events of the one-to-one chat (invites, joins), for the chat screen. */
public final class FamilyHelper {
    private FamilyHelper() {
    }

    /** A chat screen that is told of family events. */
    public interface FamilyEventListener extends com.obdario.chat.event.FamilyEventManager.FamilyEventListener {
    }
}
