/*
 * Stand-in for the Weilingkeji SIP SDK's SipManager. No SIP server can be reached here: login attempts
 * leave the account offline, and calls are not placed (the call state handlers only record the state).
 */
package com.weilingkeji.sip;

public class SipManager {
    /** True while a SIP login is in progress. */
    public static volatile boolean isLoginSipNow = false;
    /** Id of the current call, "" when there is none. */
    public static volatile String currentCallId = "";

    private static final SipManager INSTANCE = new SipManager();

    private PjSipHelper pjSipHelper = com.weihua.contants.Constants.getM_pjSipHelper();
    private boolean online;
    private int lastCallState;

    public static SipManager getInstance() {
        return INSTANCE;
    }

    public void initSip(PjSipHelper helper) {
        if (helper != null) {
            pjSipHelper = helper;
        }
    }

    public void unInit() {
        logoutSip();
    }

    public PjSipHelper getPjSipHelper() {
        return pjSipHelper;
    }

    /** Tries to register with the SIP server; with no server reachable the account stays offline. */
    public void loginSip() {
        isLoginSipNow = true;
        try {
            online = false;
            pjSipHelper.setRegistered(false);
        } finally {
            isLoginSipNow = false;
        }
    }

    public void logoutSip() {
        online = false;
        pjSipHelper.setRegistered(false);
        pjSipHelper.setInCall(false);
        currentCallId = "";
    }

    public boolean checkIsOnLine() {
        return online;
    }

    /** Places a video call; not available here, so no call starts and currentCallId stays "". */
    public void makeCallVideo(String calledUserId, String callType, int mediaType) {
        currentCallId = "";
        pjSipHelper.setInCall(false);
    }

    public void onCallNotifyState(int state, String info) {
        lastCallState = state;
    }

    public void onIncomingCallNotifyState(boolean accepted, String uid, String callId, String media, String extra, String userid) {
        // No SIP stack: an incoming-call notice cannot be answered here.
        lastCallState = 0;
    }

}
