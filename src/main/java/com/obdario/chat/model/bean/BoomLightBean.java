package com.obdario.chat.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

/** Answer of sending a boom light: errno, content and what follows (data). */
public class BoomLightBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** from_msg: the message sent to the user; tag: a link to open; show_animation "1": play the animation. */
    public static class DataBean implements Serializable {
        private String from_msg;
        private String tag;
        private String show_animation;

        public String getFrom_msg() {
            return from_msg;
        }

        public void setFrom_msg(String from_msg) {
            this.from_msg = from_msg;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getShow_animation() {
            return show_animation;
        }

        public void setShow_animation(String show_animation) {
            this.show_animation = show_animation;
        }
    }
}
