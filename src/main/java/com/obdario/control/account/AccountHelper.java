package com.obdario.control.account;

import android.os.Build;

import com.obdario.base.constants.ChannelConfig;
import com.obdario.control.device.DeviceIdUtil;
import com.obdario.control.tools.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** What the sign-in check sends about the device and the app. */
public final class AccountHelper {

    private AccountHelper() {
    }

    /** The device and app as JSON: device id, model, Android version, app version, channel. */
    public static String getLoginParam() {
        JSONObject json = new JSONObject();
        try {
            json.put("udid", DeviceIdUtil.getDeviceId());
            json.put("model", Build.MODEL == null ? "" : Build.MODEL);
            json.put("os_version", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
            json.put("app_version", AppInfo.getVersionName());
            json.put("channel", ChannelConfig.channel == null ? "" : ChannelConfig.channel);
        } catch (JSONException ignored) {
            // values are plain strings
        }
        return json.toString();
    }
}
