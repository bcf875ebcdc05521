// Stands in for the Aliyun OSS SDK's log switch under its short name (common.e_2): h() is the shared
// instance, a(boolean) turns the SDK's own logging on or off.
package com.alibaba.sdk.android.oss.common;

public final class e_2 {

    private static final e_2 INSTANCE = new e_2();

    private volatile boolean enabled = true;

    private e_2() {
    }

    public static e_2 h() {
        return INSTANCE;
    }

    public void a(boolean enable) {
        enabled = enable;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
