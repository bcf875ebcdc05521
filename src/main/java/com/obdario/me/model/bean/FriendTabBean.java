/*
 * A tab's title and name. The no-argument constructor leaves both null; the other sets them in the
 * order title, then name.
 */
package com.obdario.me.model.bean;

public class FriendTabBean implements java.io.Serializable {
    private String title;
    private String name;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FriendTabBean() {
    }

    public FriendTabBean(String title, String name) {
        this.title = title;
        this.name = name;
    }
}
