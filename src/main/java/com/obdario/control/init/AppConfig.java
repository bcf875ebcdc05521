package com.obdario.control.init;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rensavio.android.sdk.config.base.SdkConfig;

import java.util.Map;

/**
 * The app's own key/value settings (one SharedPreferences file, "app_config"), a few caches kept
 * there, and the application context and screen figures the app reads everywhere.
 * AppPreferences and AppSettings read and write the same store.
 */
public class AppConfig {

    /** Name of the SharedPreferences file that holds the settings. */
    public static final String PREF_NAME = "app_config";

    private static final String CACHE_PREFIX = "cache_";
    private static final String BLOG_SOUND_PREFIX = "blog_sound_";

    /** The application (read when this class is first used, which is after the application started). */
    public static Context appContext = SdkConfig.getApplication();
    public static Context context = appContext;
    public static Context applicationContext = appContext;
    /** Context the error-message lookup resolves its texts with. */
    public static Context errorKey = appContext;

    /** Debuggable build. */
    public static boolean isDebug = appContext != null
            && (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

    /** Longest side, in pixels, that pictures are compressed to before upload. */
    public static int compressWidth = 720;
    public static int compressHeight = 1280;

    /** Image options for avatars and photos that bring none of their own. */
    public static final DisplayImageOptions DEFAULT_IMAGE_CONFIG = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    private static volatile AppConfig instance;

    public int screenWidth;
    public int screenHeight;
    public float density;

    private AppConfig() {
        Context c = context();
        if (c != null) {
            DisplayMetrics dm = c.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            density = dm.density;
        }
    }

    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    /** Sets the context (the application calls this if it uses AppConfig before it is created). */
    public static void init(Context ctx) {
        if (ctx == null) {
            return;
        }
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appContext = app;
        context = app;
        applicationContext = app;
        errorKey = app;
        isDebug = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static Context context() {
        if (appContext == null) {
            Context app = SdkConfig.getApplication();
            if (app != null) {
                init(app);
            }
        }
        return appContext;
    }

    static SharedPreferences prefs() {
        Context c = context();
        if (c == null) {
            throw new IllegalStateException("AppConfig used before the application was created");
        }
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** dp to pixels with the screen's density. */
    public static int dp2px(float dp) {
        Context c = context();
        float d = c == null ? 1f : c.getResources().getDisplayMetrics().density;
        return (int) (dp * d + 0.5f);
    }

    // ---------------------------------------------------------------- strings

    public static String getString(String key, String defValue) {
        Object v = prefs().getAll().get(key);
        return v == null ? defValue : String.valueOf(v);
    }

    public static String getValue(String key, String defValue) {
        return getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void saveString(String key, String value) {
        putString(key, value);
    }

    /** Stores key/value pairs: putStrings(k1, v1, k2, v2, ...). */
    public static void putStrings(String... keysAndValues) {
        SharedPreferences.Editor e = prefs().edit();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            e.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        e.apply();
    }

    // ---------------------------------------------------------------- numbers and flags

    public static int getInt(String key, int defValue) {
        Object v = prefs().getAll().get(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v instanceof String) {
            try {
                return Integer.parseInt(((String) v).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return defValue;
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void setInt(String key, int value) {
        putInt(key, value);
    }

    public static long getLong(String key, long defValue) {
        Object v = prefs().getAll().get(key);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v instanceof String) {
            try {
                return Long.parseLong(((String) v).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return defValue;
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        Object v = prefs().getAll().get(key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof String) {
            String s = ((String) v).trim();
            if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
                return true;
            }
            if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
                return false;
            }
        }
        return defValue;
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    /** Stores value with the type it has (boolean, int, long, float or, otherwise, its text). */
    public static void put(String key, Object value) {
        SharedPreferences.Editor e = prefs().edit();
        if (value == null) {
            e.remove(key);
        } else if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            e.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            e.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            e.putFloat(key, (Float) value);
        } else {
            e.putString(key, String.valueOf(value));
        }
        e.apply();
    }

    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public static Map<String, ?> getAll() {
        return prefs().getAll();
    }

    // ---------------------------------------------------------------- caches

    /** Keeps a server answer (e.g. the first page of a list) to show before the next load. */
    public static void putCache(String key, String json) {
        putString(CACHE_PREFIX + key, json);
    }

    /** The answer kept under key, "" when none. */
    public static String getCache(String key) {
        return getString(CACHE_PREFIX + key, "");
    }

    /** Local file of a post's downloaded voice. */
    public static void putBlogSoundPath(String blogId, String path) {
        putString(BLOG_SOUND_PREFIX + blogId, path);
    }

    public static String getBlogSoundPath(String blogId) {
        return getString(BLOG_SOUND_PREFIX + blogId, "");
    }
}
