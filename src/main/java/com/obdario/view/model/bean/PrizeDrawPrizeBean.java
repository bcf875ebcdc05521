package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * The prize draw's answer when the user can't draw (e.g. too few points): a title, the content,
 * and up to two buttons, each with its text and the link (tag) it opens.
 */
public class PrizeDrawPrizeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String title;
        private String content;
        private ButtonBean button_left;
        private ButtonBean button_right;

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

        public ButtonBean getButton_left() {
            return button_left;
        }

        public void setButton_left(ButtonBean button_left) {
            this.button_left = button_left;
        }

        public ButtonBean getButton_right() {
            return button_right;
        }

        public void setButton_right(ButtonBean button_right) {
            this.button_right = button_right;
        }
    }

    /** A button: its text and the link it opens. */
    public static class ButtonBean implements Serializable {
        private String text;
        private String tag;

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
    }
}
