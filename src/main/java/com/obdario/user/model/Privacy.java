package com.obdario.user.model;

import java.io.Serializable;

/** One privacy setting of a user (an entry of invisible_list): the item's id and status, "1" = hidden. */
public class Privacy implements Serializable {
    private String id;
    private String name;
    private String status;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
