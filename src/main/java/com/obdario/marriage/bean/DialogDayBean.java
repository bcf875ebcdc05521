package com.obdario.marriage.bean;

import java.io.Serializable;

/** One day choice of the marriage dialog: its text, value, and whether it is chosen first ("1"). */
public class DialogDayBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String value;
    private String is_default;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
