/*
 * Plain serializable holder of one game's type code and display name. The type is text compared
 * with TYPE_DICE or TYPE_FINGER_GUESS, so a check needs equals rather than ==.
 */
package com.rensavio.obdario.commonlibrary.view.smallgame;

import java.io.Serializable;

/** A small game of the emoji panel: its type ("1" dice, "2" rock-paper-scissors) and name. */
public class SmallGameInfo implements Serializable {

    /**
     * Codes are strings, not ints; a code other than these two matches neither constant.
     */
    public static final String TYPE_DICE = "1";
    public static final String TYPE_FINGER_GUESS = "2";

    private String type;
    private String name;

    public SmallGameInfo() {
    }

    public SmallGameInfo(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
