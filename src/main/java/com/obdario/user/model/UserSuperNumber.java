/*
 * Serializable bean of four string fields, icon, show_list, status and tag, read and written
 * through plain getters and setters with no checks or conversions. Each field stays null until
 * set.
 */
package com.obdario.user.model;

import java.io.Serializable;

public class UserSuperNumber implements Serializable {
    private String icon;

    private String show_list;

    private String status;

    private String tag;

    public String getIcon() {
        return icon;
    }

    public String getShow_list() {
        return show_list;
    }

    public String getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setShow_list(String show_list) {
        this.show_list = show_list;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
