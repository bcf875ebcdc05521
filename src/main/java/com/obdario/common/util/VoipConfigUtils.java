package com.obdario.common.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.control.init.AppConfig;

/** The server's call settings (tips, ring time...), kept in AppConfig as "voip_conf"; empty settings without. */
public final class VoipConfigUtils {

    private VoipConfigUtils() {
    }

    public static VoipConfig getVoipConfig() {
        String json = AppConfig.getString("voip_conf", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                VoipConfig config = new Gson().fromJson(json, VoipConfig.class);
                if (config != null) {
                    return config;
                }
            } catch (RuntimeException ignored) {
                // a broken value counts as none
            }
        }
        return new VoipConfig();
    }
}
