/*
 * Returns one id string per process: the first successful getDeviceId call reads ANDROID_ID
 * through the SdkConfig application and caches it. When that value is unusable, it falls back to a
 * random id kept in the "device_id" preferences file. getSerialNumber is independent and reads the
 * hardware serial each call.
 */
package com.obdario.control.device;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.rensavio.android.sdk.config.base.SdkConfig;

import java.util.UUID;

/**
 * The device's id: Android's ANDROID_ID, else an id made once and kept in the app's preferences;
 * and the hardware serial number where the system gives it.
 */
public final class DeviceIdUtil {

    private static final String PREFS = "device_id";
    private static final String KEY_ID = "device_id";

    /**
     * Set only by getDeviceId, and volatile so other threads see it. It stays null while no
     * application exists, so "" is never cached.
     */
    private static volatile String deviceId;

    private DeviceIdUtil() {
    }

    public static String getDeviceId() {
        if (deviceId != null) {
            return deviceId;
        }
        Application app = SdkConfig.getApplication();
        if (app == null) {
            // Nothing is cached here, so a later call retries once the application exists.
            return "";
        }
        String id = null;
        try {
            id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException ignored) {
            id = null;
        }
        // The fallback also covers the one fixed value compared here, not only a missing or empty
        // id.
        if (id == null || id.isEmpty() || "9774d56d682e549c".equals(id)) {
            SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            id = prefs.getString(KEY_ID, null);
            if (id == null) {
                // The 36-character UUID text minus its four dashes leaves 32 hex characters.
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_ID, id).apply();
            }
        }
        deviceId = id;
        return id;
    }

    /** The hardware serial number, "unknown" where the system withholds it. */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    @SuppressWarnings("deprecation")
    public static String getSerialNumber() {
        String serial = null;
        try {
            // On API 26 and up getSerial may throw a SecurityException, a RuntimeException,
            // without the permission; the catch then falls back to Build.SERIAL.
            serial = Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : Build.SERIAL;
        } catch (RuntimeException e) {
            serial = Build.SERIAL;
        }
        return serial == null || serial.isEmpty() ? Build.UNKNOWN : serial;
    }
}
