/*
 * Stand-in for Huawei HMS Core's HmsInstanceId. HMS Core is not on this device, so there is no push
 * token: getToken answers "".
 */
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) {
        return "";
    }
}
