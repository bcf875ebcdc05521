package com.obdario.chat.contract;

/** The one-to-one chat screen's contract with its family-event source. */
public interface ChatContract {
    /** Told of family events (invites, joins) while the chat is open. */
    interface FamilyEventListener {
    }
}
