/*
 * Holds a chat tips message: its text and a list of buttons. Each ButtonBean keeps four strings,
 * its text, icon, style and link, stored as given with no checks.
 */
package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

/** A tips message of the chat: its text (msg) and up to two buttons. */
public class NewTipsBean implements Serializable {
    private String msg;
    /**
     * Stored and returned by reference without a size check, so the list may be null or any
     * length.
     */
    private List<ButtonBean> button_list;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ButtonBean> getButton_list() {
        return button_list;
    }

    public void setButton_list(List<ButtonBean> button_list) {
        this.button_list = button_list;
    }

    /** A button: its text, icon, style (s_type "1" highlighted) and link. */
    public static class ButtonBean implements Serializable {
        private String text;
        private String icon;
        /**
         * Compared as text, so any other value, null included, simply isn't the highlighted style.
         */
        private String s_type;
        /**
         * The link the button follows; null when the server sends none.
         */
        private String tag;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getS_type() {
            return s_type;
        }

        public void setS_type(String s_type) {
            this.s_type = s_type;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
