package com.obdario.common.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.streaming.entity.LiveConfig;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;

/**
 * Applies the live/module configuration the main screen fetched (LiveConfigAsyncTask): it is
 * kept per user under the key ApplicationBase.getLiveConfig() reads, and becomes the current
 * ApplicationBase.liveConfig. Also opens the tag (a link) the app was started with.
 */
public final class ConfigHandler {

    /** Preference key prefix of the stored live configuration (followed by the user id). */
    public static final String KEY_LIVE_CONFIG = "live_KEY_LIVE_CONFIG";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public ConfigHandler() {
    }

    public static boolean openTag(String tag, Context context) {
        return CommonUtils.openLink(context, tag);
    }

    /**
     * Parses and applies configStr. fromCache: the text was read from the store, so it is not
     * written back. Returns false when the text is empty or not a valid configuration.
     */
    public boolean handleConfig(String configStr, boolean fromCache) {
        if (TextUtils.isEmpty(configStr)) {
            return false;
        }
        LiveConfig config = new GsonParse().fromJson(configStr, LiveConfig.class);
        if (config == null) {
            return false;
        }
        if (!fromCache) {
            PreferenceHelper.getInstance().putString(KEY_LIVE_CONFIG + UserManager.getInstance().getUserId(), configStr);
        }
        ApplicationBase.liveConfig = config;
        return true;
    }

    /**
     * As handleConfig, but applied delaySeconds later (on the first start the main screen leaves
     * the first seconds to its own work). storeNow: the text is stored at once, so a restart
     * before the delay runs out still finds it. source names the caller for the log.
     */
    public void handleConfigDelayed(final String configStr, final boolean fromCache, int delaySeconds,
                                    boolean storeNow, final String source) {
        if (TextUtils.isEmpty(configStr)) {
            return;
        }
        final boolean stored = storeNow && !fromCache;
        if (stored) {
            PreferenceHelper.getInstance().putString(KEY_LIVE_CONFIG + UserManager.getInstance().getUserId(), configStr);
        }
        Runnable apply = new Runnable() {
            @Override
            public void run() {
                if (!handleConfig(configStr, fromCache || stored)) {
                    android.util.Log.w("ConfigHandler", "invalid config" + (TextUtils.isEmpty(source) ? "" : " from " + source));
                }
            }
        };
        if (delaySeconds > 0) {
            MAIN.postDelayed(apply, delaySeconds * 1000L);
        } else {
            apply.run();
        }
    }
}
