package com.obdario.live.streaming.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The live beauty settings the server sends (the "plms" block): which beauty library to use
 * (beautifymode), the Camera360 key and its skin file time, and the beauty levels to choose from.
 */
public class BeautyConfig implements Serializable {
    private String beautifymode;
    private String camera360_key;
    private String file_expired;
    private ArrayList<BeautyLevel> beauty;
    /** Index in beauty of the level in use. */
    private int curLevel;

    public String getBeautifymode() {
        return beautifymode;
    }

    public void setBeautifymode(String beautifymode) {
        this.beautifymode = beautifymode;
    }

    public String getCamera360_key() {
        return camera360_key;
    }

    public void setCamera360_key(String camera360_key) {
        this.camera360_key = camera360_key;
    }

    public String getFile_expired() {
        return file_expired;
    }

    public void setFile_expired(String file_expired) {
        this.file_expired = file_expired;
    }

    public ArrayList<BeautyLevel> getBeauty() {
        return beauty;
    }

    public void setBeauty(ArrayList<BeautyLevel> beauty) {
        this.beauty = beauty;
    }

    public int getCurLevel() {
        return curLevel;
    }

    public void setCurLevel(int curLevel) {
        this.curLevel = curLevel;
    }

    /** The level in use, or null when no levels were sent. */
    public BeautyLevel getCurBeautyLevel() {
        if (beauty == null || beauty.isEmpty()) {
            return null;
        }
        int index = curLevel >= 0 && curLevel < beauty.size() ? curLevel : 0;
        return beauty.get(index);
    }
}
