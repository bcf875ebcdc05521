package com.obdario.control.device;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.rensavio.android.sdk.config.base.SdkConfig;

/**
 * The device's phone identity for sign-in: IMEI and IMSI where the system gives them ("" without
 * the permission), the app's device id, and whether a SIM card is ready.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    private static TelephonyManager telephony() {
        Application app = SdkConfig.getApplication();
        return app == null ? null : (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    @SuppressWarnings("deprecation")
    public static String getImei() {
        TelephonyManager tm = telephony();
        try {
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImsi() {
        TelephonyManager tm = telephony();
        try {
            String id = tm == null ? null : tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The app's id of this device (DeviceIdUtil). */
    public static String getUdid() {
        return DeviceIdUtil.getDeviceId();
    }

    public static boolean hasSim() {
        TelephonyManager tm = telephony();
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
