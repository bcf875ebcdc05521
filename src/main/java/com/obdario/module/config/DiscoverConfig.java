/*
 * Reports whether a discover module is on by reading the comma-separated "discover_modules" config
 * value, through a singleton created lazily with double-checked locking.
 */
package com.obdario.module.config;

import com.obdario.control.init.AppConfig;

/**
 * Which parts the discover tab shows (server config "discover_modules": names separated by
 * commas, e.g. "friend_blog,marriage_type,live").
 */
public class DiscoverConfig {

    private static volatile DiscoverConfig instance;

    public static DiscoverConfig getInstance() {
        if (instance == null) {
            synchronized (DiscoverConfig.class) {
                if (instance == null) {
                    instance = new DiscoverConfig();
                }
            }
        }
        return instance;
    }

    public boolean isEnabled(String module) {
        if (module == null) {
            return false;
        }
        String modules = AppConfig.getString("discover_modules", "");
        // The config is read on each call, so a new server config takes effect at once; names are
        // trimmed, so "blog, live" enables "live".
        for (String m : modules.split(",")) {
            if (module.equals(m.trim())) {
                return true;
            }
        }
        return false;
    }
}
