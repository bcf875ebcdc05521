/*
 * Holds a picked university's id and name as plain strings; both stay null until set, and nothing
 * checks them.
 */
package com.obdario.common.entity;

import java.io.Serializable;

/** A university the user picked for the profile. */
public class UniversityBean implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
