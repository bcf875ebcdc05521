/*
 * Holds one family's summary as strings, with one conversion: the int overload of
 * setShow_airdrop_icon stores its argument as text, so setting 1 reads back as "1" from the
 * getter.
 */
package com.obdario.family.entity;

import java.io.Serializable;

/** A family (group): its id, room and message room, name, logo and the user's role in it. */
public class FamilyInfo implements Serializable {
    /**
     * A fixed serial version keeps stored instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * room_id and messageroomid are separate ids; neither is derived from the other.
     */
    private String room_id;
    private String messageroomid;
    private String name;
    private String logo;
    private String role;
    /**
     * Always stored as a string, whichever setter writes it.
     */
    private String show_airdrop_icon;
    /** The family's level and the picture of that level. */
    private String level;
    private String level_icon;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel_icon() {
        return level_icon;
    }

    public void setLevel_icon(String level_icon) {
        this.level_icon = level_icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getMessageroomid() {
        return messageroomid;
    }

    public void setMessageroomid(String messageroomid) {
        this.messageroomid = messageroomid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getShow_airdrop_icon() {
        return show_airdrop_icon;
    }

    public void setShow_airdrop_icon(String show_airdrop_icon) {
        this.show_airdrop_icon = show_airdrop_icon;
    }

    /** 1 shows the air-drop icon, 0 hides it. */
    public void setShow_airdrop_icon(int show) {
        // String.valueOf turns any int into text, so 0 becomes "0". There is no range check, so 5
        // is stored as "5".
        this.show_airdrop_icon = String.valueOf(show);
    }
}
