/*
 * Stand-in for the pjsip wrapper that the Weihua/Weilingkeji SIP SDK exposes (Constants.getM_pjSipHelper(),
 * SipManager.getPjSipHelper()). No SIP stack runs here: the account is never registered and no call is
 * ever in progress; the relay (rtpp) list and voice-changer choice are kept as given.
 */
package com.weilingkeji.sip;

import java.util.ArrayList;
import java.util.List;

public class PjSipHelper {
    private final List<String> rtppServers = new ArrayList<>();
    private int voiceType;
    private boolean registered;
    private boolean inCall;

    public boolean isUserRegistered() {
        return registered;
    }

    public boolean isEngagedInCall() {
        return inCall;
    }

    public void rtppUpdate(ArrayList<String> servers) {
        synchronized (rtppServers) {
            rtppServers.clear();
            if (servers != null) {
                rtppServers.addAll(servers);
            }
        }
    }


    public void changeVoice(int type) {
        voiceType = type;
    }


    void setRegistered(boolean registered) {
        this.registered = registered;
    }

    void setInCall(boolean inCall) {
        this.inCall = inCall;
    }
}
