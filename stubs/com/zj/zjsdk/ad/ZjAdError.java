/*
 * Stand-in for the ZJ ad SDK's ZjAdError: an error code and message.
 */
package com.zj.zjsdk.ad;

public class ZjAdError {
    /** Ads can't be loaded on this device (no ad network here). */
    public static final int CODE_NOT_AVAILABLE = 990001;

    private final int errorCode;
    private final String errorMsg;

    public ZjAdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
