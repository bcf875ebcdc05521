package com.obdario.signin.data;

import com.obdario.daily.data.SignInfoResultBean;

/** Keeps the last sign-in state loaded, for the sign-in screen opened next. */
public final class SignInfoHolder {

    private static final SignInfoHolder INSTANCE = new SignInfoHolder();

    private volatile SignInfoResultBean signInfo;

    private SignInfoHolder() {
    }

    public static SignInfoHolder getInstance() {
        return INSTANCE;
    }

    public void setSignInfo(SignInfoResultBean signInfo) {
        this.signInfo = signInfo;
    }

    public SignInfoResultBean getSignInfo() {
        return signInfo;
    }
}
