package com.obdario.me.view.helper;

import com.obdario.network.api.ServerConfig;

/** The badge images of the super number (special id) levels; "" for no level. */
public final class SuperNumIcons {
    private static final SuperNumIcons INSTANCE = new SuperNumIcons();

    private SuperNumIcons() {
    }

    public static SuperNumIcons getInstance() {
        return INSTANCE;
    }

    public String getIconUrl(String level) {
        if (level == null || level.trim().isEmpty() || "0".equals(level.trim())) {
            return "";
        }
        return ServerConfig.getImageUrl("level/super_num_" + level.trim() + ".png");
    }
}
