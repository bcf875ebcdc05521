/*
 * Gets third-party identifiers for the app: a device id from SmAntiFraud when the "ali_enable"
 * config switch is on, and a stored DID and OAID from AppConfig. Each getter returns an empty
 * string instead of throwing.
 */
package com.obdario.common.util;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.ishumei.smantifraud.SmAntiFraud;
import com.obdario.control.init.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ThirdIdUtils {

    private static final String TAG = "ThirdEnableConfig";

    public static final int TYPE_ALI = 1;

    /**
     * 获取第三方开关状态
     */
    public static boolean isAliEnabled(int type) {
        if (type == TYPE_ALI) {
            // The switch defaults to "1", so it is on unless configured otherwise.
            return "1".equals(AppConfig.getString("ali_enable", "1"));
        }
        return false;
    }

    public static String getDeviceId() {
        String deviceId = "";
        // When the switch is off this returns "". SDK exceptions are logged and also give "".
        if (isAliEnabled(TYPE_ALI)) {
            try {
                deviceId = SmAntiFraud.getDeviceId();
                Logger.debug(TAG,"数美","deviceId:"+deviceId);
            } catch (Exception e) {
                ErrorLogger.logError("数美", "获取getDeviceId->" + e.getLocalizedMessage());
            }
        }
        return deviceId;
    }

    public static String getEncodedDid() {
        String deviceID = "";
        try {
            // The stored DID is URL-encoded as UTF-8, e.g. "+" becomes "%2B"; an empty store gives
            // "".
            deviceID = URLEncoder.encode(AppConfig.getString("shumeng_DID", ""), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return deviceID;
    }

    /**
     * 获取OAID
     */
    public static String getOaid() {
        return AppConfig.getString("OAID", "");
    }

}
