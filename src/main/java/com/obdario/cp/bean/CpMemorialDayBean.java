/*
 * Carries one memorial day as four Strings behind plain getters and setters; nothing is validated
 * or converted, so a day or status in any form is stored as given, and unset fields stay null.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

/** A couple's memorial day: id, title, date (day) and whether it is notified (notice_status). */
public class CpMemorialDayBean implements Serializable {
    /**
     * This is a fixed Java serialization version; changing it stops copies written earlier from
     * being read back.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String day;
    private String notice_status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getNotice_status() {
        return notice_status;
    }

    public void setNotice_status(String notice_status) {
        this.notice_status = notice_status;
    }
}
