package com.obdario.model.entity;

import java.io.Serializable;

/**
 * One button of the main tab bar, from the config's "button_tabs" (filled by Gson): its name (the
 * tab's tag) and its flag ("new": shows a red dot until opened).
 */
public class MainMenuInfo2 implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String flag;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
