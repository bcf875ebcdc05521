/*
 * Models a server-described dialog as a tree. The same class stands for the dialog and for each of
 * its buttons, because button is a list of DialogButton. Two nested holders add the "don't show
 * again" choice and the newer style's verify link. Every field is a string or a reference that its
 * setter stores unchecked, so status, button, unpopup and newStyle can each be null, and callers
 * must test them before use.
 */
package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A dialog the server asks the app to show (a "popup" in the server's answers): its texts, the link of each of its
 * buttons (tag, a obdario:// deep link) and the buttons themselves, which are DialogButtons too.
 * status "0" or empty means: don't show.
 */
public class DialogButton implements Serializable {
    /**
     * Serializing a dialog also writes its buttons and nested holders, so Unpopup, NewStyle and
     * DialogButton itself must all stay Serializable.
     */
    private static final long serialVersionUID = 1L;

    /** The "don't show again" choice of a dialog. */
    public static class Unpopup implements Serializable {
        /**
         * Both values are plain strings that arrive as given; what each one means is decided by
         * whoever reads them.
         */
        private String select_unpopup;
        private String select_unpopup_text;

        public String getSelect_unpopup() {
            return select_unpopup;
        }

        public void setSelect_unpopup(String select_unpopup) {
            this.select_unpopup = select_unpopup;
        }

        public String getSelect_unpopup_text() {
            return select_unpopup_text;
        }

        public void setSelect_unpopup_text(String select_unpopup_text) {
            this.select_unpopup_text = select_unpopup_text;
        }
    }

    /** The newer dialog style: where its verify button leads. */
    public static class NewStyle implements Serializable {
        /**
         * Null unless set, so check both newStyle and this value before following it.
         */
        private String verify_tag;

        public String getVerify_tag() {
            return verify_tag;
        }

        public void setVerify_tag(String verify_tag) {
            this.verify_tag = verify_tag;
        }
    }

    private String title;
    private String content;
    private String content_sub;
    private String text;
    private String tag;
    private String color;
    private String icon;
    private String status;
    private String popup_style;
    private String tips_tag;
    private String toast;
    /**
     * Recursive, because a button is itself a DialogButton and can carry buttons of its own. The
     * list is stored and returned by reference, not copied, and is null when the server sends no
     * buttons.
     */
    private ArrayList<DialogButton> button;
    private Unpopup unpopup;
    private NewStyle newStyle;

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

    public String getContent_sub() {
        return content_sub;
    }

    public void setContent_sub(String content_sub) {
        this.content_sub = content_sub;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPopup_style() {
        return popup_style;
    }

    public void setPopup_style(String popup_style) {
        this.popup_style = popup_style;
    }

    public String getTips_tag() {
        return tips_tag;
    }

    public void setTips_tag(String tips_tag) {
        this.tips_tag = tips_tag;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public ArrayList<DialogButton> getButton() {
        return button;
    }

    /**
     * The caller's list becomes this dialog's list, so any later change to it shows here.
     */
    public void setButton(ArrayList<DialogButton> button) {
        this.button = button;
    }

    public Unpopup getUnpopup() {
        // Null when no "don't show again" choice is offered.
        return unpopup;
    }

    public void setUnpopup(Unpopup unpopup) {
        this.unpopup = unpopup;
    }

    public NewStyle getNewStyle() {
        // Null for dialogs without the newer style.
        return newStyle;
    }

    public void setNewStyle(NewStyle newStyle) {
        this.newStyle = newStyle;
    }

}
