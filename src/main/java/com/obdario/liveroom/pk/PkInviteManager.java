package com.obdario.liveroom.pk;

/** Whether the anchor uses the new PK invitation flow (invite a chosen anchor) instead of the old one. */
public final class PkInviteManager {
    private static final PkInviteManager INSTANCE = new PkInviteManager();
    private volatile boolean newInvitePk;

    private PkInviteManager() {
    }

    public static PkInviteManager getInstance() {
        return INSTANCE;
    }

    public boolean isNewInvitePk() {
        return newInvitePk;
    }

    public void setNewInvitePk(boolean newInvitePk) {
        this.newInvitePk = newInvitePk;
    }
}
