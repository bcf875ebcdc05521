package com.obdario.livecore.pk;

/**
 * The anchor's PK state in the current live: whether PK is offered from the live menu
 * (pk_in_menu "1"), whether a PK has started, and whether the server holds a PK task to clean up.
 */
public final class PkStateManager {
    private static final PkStateManager INSTANCE = new PkStateManager();

    /** A PK is running in the room. */
    public volatile boolean pkStarted;
    /** The server has a PK task for this anchor (cleared with PkCleanupTask on leaving). */
    public volatile boolean hasPkTask;
    private volatile String pkInMenu = "";

    private PkStateManager() {
    }

    public static PkStateManager getInstance() {
        return INSTANCE;
    }

    public void setPkInMenu(String pkInMenu) {
        this.pkInMenu = pkInMenu == null ? "" : pkInMenu;
    }

    public boolean isPkInMenu() {
        return "1".equals(pkInMenu);
    }

    public void setPkStarted(boolean pkStarted) {
        this.pkStarted = pkStarted;
        if (pkStarted) {
            hasPkTask = true;
        }
    }

    public void setHasPkTask(boolean hasPkTask) {
        this.hasPkTask = hasPkTask;
    }

    public boolean isInPk() {
        return pkStarted;
    }

    /** After a reconnect the PK state must be sent again when a PK was on or pending. */
    public boolean needSyncPkState() {
        return pkStarted || hasPkTask;
    }

    public void reset() {
        pkStarted = false;
        hasPkTask = false;
        pkInMenu = "";
    }
}
