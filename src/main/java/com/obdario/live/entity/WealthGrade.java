package com.obdario.live.entity;

import com.obdario.network.api.ServerConfig;

/** Gives the badge image of a wealth (tuhao) level; "" for no level. */
public class WealthGrade {

    public String getWealthUrl(String level) {
        if (level == null || level.trim().isEmpty() || "0".equals(level.trim())) {
            return "";
        }
        return ServerConfig.getImageUrl("level/wealth_" + level.trim() + ".png");
    }
}
