/*
 * Holds a family invite card as seven plain string fields behind getter and setter pairs. Setters
 * store values as given with no checks, so any field, including the ids needed to act on the
 * invite, can be null.
 */
package com.obdario.chat.entity;

/** The family invite card of a chat message: the family, the invite, whether the receiver is the family's admin, and the message text. */
public class FamilyInvitedInfoEntity implements java.io.Serializable {
    private String family_id;
    private String family_name;
    private String family_logo;
    /**
     * Identifies this invite on its own, apart from family_id, which only names the family.
     */
    private String invite_id;
    /**
     * A string flag rather than a boolean, so callers compare its text, and null means it was not
     * sent.
     */
    private String is_admin;
    private String message;
    /**
     * The link kept with the card; it is separate from message and can be null.
     */
    private String tag;

    public String getFamily_id() {
        return family_id;
    }

    public void setFamily_id(String family_id) {
        this.family_id = family_id;
    }

    public String getFamily_name() {
        return family_name;
    }

    public void setFamily_name(String family_name) {
        this.family_name = family_name;
    }

    public String getFamily_logo() {
        return family_logo;
    }

    public void setFamily_logo(String family_logo) {
        this.family_logo = family_logo;
    }

    public String getInvite_id() {
        return invite_id;
    }

    public void setInvite_id(String invite_id) {
        this.invite_id = invite_id;
    }

    public String getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
