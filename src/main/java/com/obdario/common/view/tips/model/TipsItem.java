package com.obdario.common.view.tips.model;

import java.io.Serializable;

/** One choice of a small choice sheet: its id (also its type), text, icon and whether it can be chosen (1). */
public class TipsItem implements Serializable {

    private int id;
    private String name;
    private int iconRes;
    private int state;

    public TipsItem(int id, String name, int iconRes, int state) {
        this.id = id;
        this.name = name;
        this.iconRes = iconRes;
        this.state = state;
    }

    public int getId() {
        return id;
    }

    /** The kind of the choice (its id). */
    public int getType() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    /** 1: the choice is open; otherwise shown locked. */
    public int getState() {
        return state;
    }

    public boolean isEnabled() {
        return state == 1;
    }

    @Override
    public String toString() {
        return name == null ? "" : name;
    }
}
