package com.obdario.chatroom.entity;

import java.io.Serializable;
import java.util.List;

/** The roles a chat room shows next to names (Gson from the room's init): role ids and their icons. */
public class ShowRole implements Serializable {
    private static final long serialVersionUID = 1L;

    private String role;
    private String icon;
    private List<String> roles;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<String> getRoles() {
        return roles;
    }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }
}
