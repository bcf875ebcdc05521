/*
 * Holds one notice as three plain strings (tag, message and button text) plus an optional
 * MarriageConditionsPopupData object. Every field starts null and changes only through its setter,
 * with no checks or copies.
 */
package com.obdario.nearby.entity;

import com.obdario.nearby.model.MarriageConditionsPopupData;

public class NoticeInfoBean implements java.io.Serializable {
    private String tag;
    private String message;
    private String button;
    /**
     * Stays null until setMarriage_conditions_popup is called. The setter keeps the caller's
     * reference itself, so later changes to that object show through this bean.
     */
    private MarriageConditionsPopupData marriage_conditions_popup;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public MarriageConditionsPopupData getMarriage_conditions_popup() {
        return marriage_conditions_popup;
    }

    public void setMarriage_conditions_popup(MarriageConditionsPopupData marriage_conditions_popup) {
        this.marriage_conditions_popup = marriage_conditions_popup;
    }

}
