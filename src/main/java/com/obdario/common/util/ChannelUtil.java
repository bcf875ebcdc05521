package com.obdario.common.util;

import android.content.Context;

import app.channel.reader.ChannelReader;

import com.obdario.common.AppStateManager;

import java.util.Arrays;
import java.util.List;

/**
 * Which channel the app was installed from (the channel name packed into the install, "official" without one),
 * and its kind: a phone maker's store, another market, the app store, or the app's own site.
 */
public final class ChannelUtil {

    public static final String OFFICIAL = "official";

    private static final List<String> MAKER_STORES = Arrays.asList("huawei", "honor", "xiaomi", "oppo", "vivo",
            "meizu", "samsung", "lenovo", "oneplus", "realme");
    private static final List<String> MARKETS = Arrays.asList("yingyongbao", "tencent", "qq", "360", "baidu",
            "wandoujia", "anzhi", "kuan", "pp", "sogou");
    private static final List<String> APP_STORES = Arrays.asList("appstore", "googleplay", "google");
    private static final List<String> OFFICIAL_NAMES = Arrays.asList(OFFICIAL, "guanwang", "web", "website", "");

    private ChannelUtil() {
    }

    /** The install's channel, lower case. */
    public static String getChannel() {
        Context context = AppStateManager.getInstance().getContext();
        String channel = context == null ? OFFICIAL : ChannelReader.getChannel(context, OFFICIAL);
        return channel == null ? OFFICIAL : channel.trim().toLowerCase();
    }

    public static boolean isStoreChannel() {
        return MAKER_STORES.contains(getChannel());
    }

    public static boolean isMarketChannel() {
        return MARKETS.contains(getChannel());
    }

    public static boolean isAppStoreChannel() {
        return APP_STORES.contains(getChannel());
    }

    public static boolean isOfficialChannel() {
        return OFFICIAL_NAMES.contains(getChannel());
    }
}
