package com.obdario.control.util;

import com.obdario.common.call.CallStateChecker;

/** Whether the user is busy with a call (as CallStateChecker keeps it). */
public final class CallStateHelper {

    private static final CallStateHelper INSTANCE = new CallStateHelper();

    private CallStateHelper() {
    }

    public static CallStateHelper getInstance() {
        return INSTANCE;
    }

    public boolean isBusy() {
        return CallStateChecker.getInstance().isBusy();
    }
}
