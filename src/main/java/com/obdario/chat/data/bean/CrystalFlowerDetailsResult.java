package com.obdario.chat.data.bean;

import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/** Answer of the crystal flower request: the flower of two users, its petals and what they mean. */
public class CrystalFlowerDetailsResult extends CommonTagBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The flower: its title and image, the text, the lit petals' images, tips under it and a button. */
    public static class DataBean implements Serializable {
        private String title;
        private String icon;
        private String text;
        private List<String> pedal_list;
        private String bottom_tips;
        private IntimacyDetailsBean.ButtonBean button;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<String> getPedal_list() {
            return pedal_list;
        }

        public void setPedal_list(List<String> pedal_list) {
            this.pedal_list = pedal_list;
        }

        public String getBottom_tips() {
            return bottom_tips;
        }

        public void setBottom_tips(String bottom_tips) {
            this.bottom_tips = bottom_tips;
        }

        public IntimacyDetailsBean.ButtonBean getButton() {
            return button;
        }

        public void setButton(IntimacyDetailsBean.ButtonBean button) {
            this.button = button;
        }
    }
}
