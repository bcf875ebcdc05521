/*
 * Stand-in for the ZJ ad plugin's ErrorCallbackTask: background work that is told when it can't run (onFailure).
 */
package com.zj.zjsdkplug.internal.worker;

public abstract class ErrorCallbackTask implements Runnable {
    /** The work was refused or failed: error code, message, cause (may be null). */
    public abstract void onFailure(int errCode, String errMsg, Throwable tr);
}
