/*
 * Wraps the popup_info object, so the dialog's title, title_sub and button sit one level below the
 * data field of the reply.
 */
package com.obdario.ring.entity;

public class PopupInfo implements java.io.Serializable {
    private PopupInfoBean popup_info;

    public PopupInfoBean getPopup_info() {
        return popup_info;
    }

    public void setPopup_info(PopupInfoBean popup_info) {
        this.popup_info = popup_info;
    }

    /** A dialog the server asks to show: title, sub title and its buttons (first is the main one). */
    public static class PopupInfoBean implements java.io.Serializable {
        private String title;
        private String title_sub;
        /**
         * Buttons in server order. The list stays null when the reply carries none.
         */
        private java.util.ArrayList<com.obdario.chat.entity.DialogButton> button;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle_sub() {
            return title_sub;
        }

        public void setTitle_sub(String title_sub) {
            this.title_sub = title_sub;
        }

        public java.util.ArrayList<com.obdario.chat.entity.DialogButton> getButton() {
            return button;
        }

        public void setButton(java.util.ArrayList<com.obdario.chat.entity.DialogButton> button) {
            this.button = button;
        }
    }
}
