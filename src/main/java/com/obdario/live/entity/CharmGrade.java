package com.obdario.live.entity;

import com.obdario.network.api.ServerConfig;

/** Gives the badge image of a charm level; men ("1") and women have different badges; "" for no level. */
public class CharmGrade {

    public String getCharmUrl(String level, String gender) {
        if (level == null || level.trim().isEmpty() || "0".equals(level.trim())) {
            return "";
        }
        String kind = "1".equals(gender) ? "charm_m_" : "charm_f_";
        return ServerConfig.getImageUrl("level/" + kind + level.trim() + ".png");
    }
}
