/*
 * Plain mutable holder for one log line's level, tag, title and message. Nothing is checked, and
 * each field stays 0 or null until its setter is called.
 */
package com.rensavio.android.sdk.utils.log;

/** One log line handed to the app module for storing or reporting. */
public class LogData {
    private int level;
    private String tag;
    private String title;
    private String msg;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
