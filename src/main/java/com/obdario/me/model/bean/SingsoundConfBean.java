/*
 * Holds voice-recording settings: the longest and shortest times, a show_next_button switch and a
 * list of recording examples.
 */
package com.obdario.me.model.bean;

import com.obdario.me.model.bean.audio.RecordExampleModel;

public class SingsoundConfBean implements java.io.Serializable {
    /**
     * max_time and min_time are text; callers must parse them into numbers and handle null or
     * non-numeric values, and nothing here checks that the minimum is below the maximum.
     */
    private String max_time;
    private String min_time;
    private String show_next_button;
    /**
     * content is a list of RecordExampleModel examples and stays null until set.
     */
    private java.util.List<RecordExampleModel> content;

    public String getMax_time() {
        return max_time;
    }

    public void setMax_time(String max_time) {
        this.max_time = max_time;
    }

    public String getMin_time() {
        return min_time;
    }

    public void setMin_time(String min_time) {
        this.min_time = min_time;
    }

    public String getShow_next_button() {
        return show_next_button;
    }

    public void setShow_next_button(String show_next_button) {
        this.show_next_button = show_next_button;
    }

    public java.util.List<RecordExampleModel> getContent() {
        return content;
    }

    public void setContent(java.util.List<RecordExampleModel> content) {
        this.content = content;
    }

}
