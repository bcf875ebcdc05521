/*
 * Holds a snapshot of one tab's badge fields through plain accessors with no checks. The count is
 * a string, so it is stored exactly as shown.
 */
package com.obdario.view.model.bean;

import android.graphics.drawable.Drawable;

/** What a bottom tab showed (unread count, its visibility and background, red dot), kept across a rebuild. */
public class TabViewStatusData {
    private String count;
    private int countVisible;
    /**
     * Kept by reference, not copied, so changes to the Drawable object show here.
     */
    private Drawable countBg;
    private int dotVisible;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getCountVisible() {
        return countVisible;
    }

    public void setCountVisible(int countVisible) {
        this.countVisible = countVisible;
    }

    public Drawable getCountBg() {
        return countBg;
    }

    public void setCountBg(Drawable countBg) {
        this.countBg = countBg;
    }

    public int getDotVisible() {
        return dotVisible;
    }

    public void setDotVisible(int dotVisible) {
        this.dotVisible = dotVisible;
    }
}
