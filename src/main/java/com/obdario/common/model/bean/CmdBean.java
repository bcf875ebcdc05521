package com.obdario.common.model.bean;

import java.io.Serializable;

/** A command the live room's server sends: text to show, a link to open, and whether to show it (1). */
public class CmdBean implements Serializable {

    private String content;
    private String href;
    private int display;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }
}
