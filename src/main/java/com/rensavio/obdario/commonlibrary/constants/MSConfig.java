package com.rensavio.obdario.commonlibrary.constants;

/**
 * Module-wide state: the logged-in user's id, where a payment stands (0 none, 1 paying, 2 done)
 * and whether a story is being published.
 */
public final class MSConfig {

    public static final int PAY_STATE_NONE = 0;
    public static final int PAY_STATE_PAYING = 1;
    public static final int PAY_STATE_DONE = 2;

    private static final MSConfig INSTANCE = new MSConfig();

    private volatile int payState = PAY_STATE_NONE;
    private volatile boolean publishing;

    private MSConfig() {
    }

    public static MSConfig getInstance() {
        return INSTANCE;
    }

    /** Id of the logged-in user ("" when none). */
    public String getUserId() {
        String id = UserManager.getInstance().getUserId();
        return id == null ? "" : id;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public boolean isPublishing() {
        return publishing;
    }

    public void setPublishing(boolean publishing) {
        this.publishing = publishing;
    }
}
