/*
 * Resolves the distribution channel from the app's manifest meta-data and caches it in a static
 * field, so the package manager is queried only on the first getChannel call. read turns a null
 * context, missing meta-data or any lookup failure into an empty string. getChannel then replaces
 * that empty value with the caller's default.
 */
package app.channel.reader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the distribution channel the app was built for: the manifest meta-data "UMENG_CHANNEL"
 * (or "CHANNEL"). The value is read once and kept.
 */
public final class ChannelReader {

    /**
     * Null only before the first getChannel call; read never returns null, so after that call this
     * holds a string, possibly empty.
     */
    private static String channel;

    private ChannelReader() {
    }

    /**
     * Synchronized on the class so that concurrent first calls cannot both run read. An empty
     * cached result is kept, so every later call returns its own defaultValue.
     */
    public static synchronized String getChannel(Context context, String defaultValue) {
        if (channel == null) {
            channel = read(context);
        }
        return channel == null || channel.length() == 0 ? defaultValue : channel;
    }

    private static String read(Context context) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta == null) {
                return "";
            }
            // UMENG_CHANNEL wins when both keys exist. A non-string value, such as a number the
            // manifest stored as an integer, comes back through String.valueOf, so 5 becomes "5".
            Object value = meta.get("UMENG_CHANNEL");
            if (value == null) {
                value = meta.get("CHANNEL");
            }
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }
}
