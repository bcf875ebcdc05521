/*
 * Holds the summon answer as read from the server. errno and errmsg are public fields read
 * directly, while data goes through getData and setData. Unlike SummonCheckBean it does not extend
 * BaseBean, so it declares its own errno and errmsg. SummonCheckBean.DataBean reuses this class's
 * DataBean as its summonBean.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;

/** Answer of the summon request: errno (0 for success), errmsg, and the summon message's texts in data. */
public class SummonBean implements Serializable {
    /**
     * An int that defaults to 0, so an answer that never sets errno reads as success.
     */
    public int errno;
    public String errmsg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The summon: its text, the texts shown on success and failure, the wait (time), the tips and button texts. */
    public static class DataBean implements Serializable {
        private String msg;
        private String success_msg;
        private String fail_msg;
        /**
         * Kept as text; nothing here parses it or fixes its unit.
         */
        private String time;
        private String message_tips;
        private String to_button_text;
        private String title_text;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getSuccess_msg() {
            return success_msg;
        }

        public void setSuccess_msg(String success_msg) {
            this.success_msg = success_msg;
        }

        public String getFail_msg() {
            return fail_msg;
        }

        public void setFail_msg(String fail_msg) {
            this.fail_msg = fail_msg;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getMessage_tips() {
            return message_tips;
        }

        public void setMessage_tips(String message_tips) {
            this.message_tips = message_tips;
        }

        public String getTo_button_text() {
            return to_button_text;
        }

        public void setTo_button_text(String to_button_text) {
            this.to_button_text = to_button_text;
        }

        public String getTitle_text() {
            return title_text;
        }

        public void setTitle_text(String title_text) {
            this.title_text = title_text;
        }
    }
}
