package com.rensavio.obdario.commonlibrary.status;

/**
 * Whether the app went through its normal start in this process. A fresh process starts as
 * STATUS_FORCE_KILLED; the launch path sets STATUS_NORMAL. A screen Android restores into a
 * fresh process (after the system killed the app) sees the first and restarts the app instead.
 */
public final class AppStatusManager {

    public static final int STATUS_FORCE_KILLED = -1;
    public static final int STATUS_NORMAL = 1;

    private static final AppStatusManager INSTANCE = new AppStatusManager();

    private volatile int status = STATUS_FORCE_KILLED;

    private AppStatusManager() {
    }

    public static AppStatusManager getInstance() {
        return INSTANCE;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isNormal() {
        return status == STATUS_NORMAL;
    }
}
