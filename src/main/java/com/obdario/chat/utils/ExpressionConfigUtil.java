package com.obdario.chat.utils;

import com.obdario.control.init.AppConfig;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;

/**
 * The chat expression (sticker) configuration: load fetches it in the background and keeps it
 * under "expression_config"; get gives what is kept.
 */
public final class ExpressionConfigUtil {

    public static final String KEY = "expression_config";

    private ExpressionConfigUtil() {
    }

    public static void load() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiModels.ApiResponse response = ServerConfig.post("/expression_config.php", new ApiModels.ParamBuilder());
                if (response != null && response.success && response.code == 200 && response.data != null
                        && response.data.length() > 0) {
                    AppConfig.putString(KEY, response.data);
                }
            }
        }, "expression-config").start();
    }

    public static String get() {
        return AppConfig.getString(KEY, "");
    }
}
