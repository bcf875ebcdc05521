/*
 * Holds the settings for one confirm dialog as a plain serializable object. Strings start out null
 * and booleans start out false. Each field is read and written only through its own getter and
 * setter, with no checks, so whoever builds or shows the dialog decides how each value is used.
 */
package com.obdario.common.model.bean;

/** What a confirm dialog shows: title, text (HTML when supportHtml), the "don't show again" check (shown when "1", its text, selected "1", kept under spKey), and its buttons with the links they open. */
public class CommonConfirmBean implements java.io.Serializable {

    private String title;
    private String content;
    /**
     * Starts out false, so content counts as plain text until a sender sets this.
     */
    private boolean supportHtml;
    /**
     * The check fields are kept as strings, not booleans, so any value other than "1" counts as
     * off, including null. For example, a server "0" or a missing field both hide the box.
     */
    private String checkShow;
    private String checkText;
    private String checkSelected;
    private String spKey;
    /**
     * Each button's text and its tag are separate fields, and either can be null on its own.
     */
    private String leftBtn;
    private String leftBtnTag;
    private String rightBtn;
    private String rightBtnTag;
    /**
     * Starts out false whenever a sender leaves it unset.
     */
    private boolean clickDismiss;
    private String watchAngel;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSupportHtml() {
        return supportHtml;
    }

    public void setSupportHtml(boolean supportHtml) {
        this.supportHtml = supportHtml;
    }

    public String getCheckShow() {
        return checkShow;
    }

    public void setCheckShow(String checkShow) {
        this.checkShow = checkShow;
    }

    public String getCheckText() {
        return checkText;
    }

    public void setCheckText(String checkText) {
        this.checkText = checkText;
    }

    public String getCheckSelected() {
        return checkSelected;
    }

    public void setCheckSelected(String checkSelected) {
        this.checkSelected = checkSelected;
    }

    public String getSpKey() {
        return spKey;
    }

    public void setSpKey(String spKey) {
        this.spKey = spKey;
    }

    public String getLeftBtn() {
        return leftBtn;
    }

    public void setLeftBtn(String leftBtn) {
        this.leftBtn = leftBtn;
    }

    public String getLeftBtnTag() {
        return leftBtnTag;
    }

    public void setLeftBtnTag(String leftBtnTag) {
        this.leftBtnTag = leftBtnTag;
    }

    public String getRightBtn() {
        return rightBtn;
    }

    public void setRightBtn(String rightBtn) {
        this.rightBtn = rightBtn;
    }

    public String getRightBtnTag() {
        return rightBtnTag;
    }

    public void setRightBtnTag(String rightBtnTag) {
        this.rightBtnTag = rightBtnTag;
    }

    public boolean isClickDismiss() {
        return clickDismiss;
    }

    public void setClickDismiss(boolean clickDismiss) {
        this.clickDismiss = clickDismiss;
    }

    public String getWatchAngel() {
        return watchAngel;
    }

    public void setWatchAngel(String watchAngel) {
        this.watchAngel = watchAngel;
    }
}
