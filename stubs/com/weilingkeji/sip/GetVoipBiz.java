/*
 * Stand-in for the Weilingkeji SIP SDK's GetVoipBiz (fetches the VoIP account bound to the user and the
 * audio adapter settings from the SDK's server). That server is out of reach: no VoIP account is bound.
 */
package com.weilingkeji.sip;

public class GetVoipBiz {
    /** Whether a VoIP account is bound to this user; none can be fetched here. */
    public boolean checkVoipInfo() {
        return false;
    }

    /** Loads the device audio adapter settings; there are none to load here. */
    public void getVoiceAdapter() {
    }
}
