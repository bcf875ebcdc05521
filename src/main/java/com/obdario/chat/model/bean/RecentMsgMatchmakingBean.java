/*
 * Carries display strings, a link and one matching flag as a plain Serializable object; every
 * member is a direct read or write of its field.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or renaming a field changes the computed one and
 * breaks reading older serialized copies.
 */
public class RecentMsgMatchmakingBean implements Serializable {
    private String tag;
    private String name;
    private String match_text;
    private String match_icon;
    private String bg_start_color;
    private String bg_end_color;
    private String url;
    /**
     * A primitive boolean, so it starts false and can never be null, unlike every String field
     * here; by JavaBeans naming, isMatching and setMatching expose it as the property "matching".
     */
    private boolean isMatching;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMatch_text() {
        return match_text;
    }

    public void setMatch_text(String match_text) {
        this.match_text = match_text;
    }

    public String getMatch_icon() {
        return match_icon;
    }

    public void setMatch_icon(String match_icon) {
        this.match_icon = match_icon;
    }

    public String getBg_start_color() {
        return bg_start_color;
    }

    public void setBg_start_color(String bg_start_color) {
        this.bg_start_color = bg_start_color;
    }

    public String getBg_end_color() {
        return bg_end_color;
    }

    public void setBg_end_color(String bg_end_color) {
        this.bg_end_color = bg_end_color;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isMatching() {
        return isMatching;
    }

    public void setMatching(boolean matching) {
        isMatching = matching;
    }
}
