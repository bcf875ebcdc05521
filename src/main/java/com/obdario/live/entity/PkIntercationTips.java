/*
 * Holds the title, content, popup-related strings and buttons of one prompt as mutable fields;
 * flags are text and every field is null until set.
 */
package com.obdario.live.entity;

public class PkIntercationTips implements java.io.Serializable {
    private String title;
    private String content;
    /**
     * show_unpopup and select_unpopup are Strings, not booleans, so their state is read by
     * comparing text and null must be handled.
     */
    private String show_unpopup;
    private String select_unpopup;
    private String select_unpopup_text;
    /**
     * Typed as the concrete ArrayList, so a caller holding some other List must copy it into an
     * ArrayList before calling setButton.
     */
    private java.util.ArrayList<com.obdario.view.model.bean.ButtonBean> button;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShow_unpopup() {
        return show_unpopup;
    }

    public void setShow_unpopup(String show_unpopup) {
        this.show_unpopup = show_unpopup;
    }

    public String getSelect_unpopup() {
        return select_unpopup;
    }

    public void setSelect_unpopup(String select_unpopup) {
        this.select_unpopup = select_unpopup;
    }

    public String getSelect_unpopup_text() {
        return select_unpopup_text;
    }

    public void setSelect_unpopup_text(String select_unpopup_text) {
        this.select_unpopup_text = select_unpopup_text;
    }

    public java.util.ArrayList<com.obdario.view.model.bean.ButtonBean> getButton() {
        return button;
    }

    public void setButton(java.util.ArrayList<com.obdario.view.model.bean.ButtonBean> button) {
        this.button = button;
    }

}
