/*
 * Holds the text of a two-sided card tip. Each of a left and a right side has a title, a subtitle,
 * a tips line and a button label. The sides mirror each other field for field but are stored
 * separately, so setting a left value never fills its right counterpart. Every field is a string
 * that starts null.
 */
package com.obdario.nearby.model.bean;

public class CardTipsData implements java.io.Serializable {
    private String left_title;
    private String left_sub_title;
    private String left_tips;
    /**
     * The left button label is only text here, and no action is attached to it in this class.
     */
    private String left_button;
    /**
     * The right-side fields repeat the left set in the same order. A side that is never set keeps
     * all four of its fields null.
     */
    private String right_title;
    private String right_sub_title;
    private String right_tips;
    private String right_button;

    public String getLeft_title() {
        return left_title;
    }

    public void setLeft_title(String left_title) {
        this.left_title = left_title;
    }

    public String getLeft_sub_title() {
        return left_sub_title;
    }

    public void setLeft_sub_title(String left_sub_title) {
        this.left_sub_title = left_sub_title;
    }

    public String getLeft_tips() {
        return left_tips;
    }

    public void setLeft_tips(String left_tips) {
        this.left_tips = left_tips;
    }

    public String getLeft_button() {
        return left_button;
    }

    public void setLeft_button(String left_button) {
        this.left_button = left_button;
    }

    public String getRight_title() {
        return right_title;
    }

    public void setRight_title(String right_title) {
        this.right_title = right_title;
    }

    public String getRight_sub_title() {
        return right_sub_title;
    }

    public void setRight_sub_title(String right_sub_title) {
        this.right_sub_title = right_sub_title;
    }

    public String getRight_tips() {
        return right_tips;
    }

    public void setRight_tips(String right_tips) {
        this.right_tips = right_tips;
    }

    public String getRight_button() {
        return right_button;
    }

    public void setRight_button(String right_button) {
        this.right_button = right_button;
    }

}
