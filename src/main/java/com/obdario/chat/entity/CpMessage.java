/*
 * Holds three strings of a couple invitation behind plain getter and setter pairs, so each field
 * is null until its setter runs.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

/** A couple (cp) invitation carried by a chat message: its id and state. */
public class CpMessage implements Serializable {
    /**
     * Fixed so that stored serialized copies stay readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private String cp_id;
    private String status;
    private String cp_value;

    public String getCp_id() {
        return cp_id;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCp_value() {
        return cp_value;
    }

    public void setCp_value(String cp_value) {
        this.cp_value = cp_value;
    }
}
