/*
 * A serializable holder for one text status value, read and replaced through its getter and
 * setter; it is null until set.
 */
package com.obdario.live.entity;

public class LivePkIntercationStatusBean implements java.io.Serializable {
    private String intercation_status;

    public String getIntercation_status() {
        return intercation_status;
    }

    public void setIntercation_status(String intercation_status) {
        this.intercation_status = intercation_status;
    }

}
