package com.obdario.common.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/** The general settings page: groups of switches, each with its key, text, state and the tips to show. */
public class CommonSettingBean extends BaseBean {

    private List<List<ConfigData>> config;

    public List<List<ConfigData>> getConfig() {
        return config;
    }

    public void setConfig(List<List<ConfigData>> config) {
        this.config = config;
    }

    /** One switch: "status" "1" is on. */
    public static class ConfigData implements Serializable {
        private String key;
        private String notice_msg;
        private String status;
        private OpenCloseTips open;
        private OpenCloseTips close;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getNotice_msg() {
            return notice_msg;
        }

        public void setNotice_msg(String notice_msg) {
            this.notice_msg = notice_msg;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public boolean isChecked() {
            return "1".equals(status);
        }

        /** Turns the switch on ("1") or off ("0"). */
        public void setChecked(boolean checked) {
            this.status = checked ? "1" : "0";
        }

        /** The tips shown when the switch is turned on. */
        public OpenCloseTips getOpen() {
            return open;
        }

        public void setOpen(OpenCloseTips open) {
            this.open = open;
        }

        /** The tips shown when the switch is turned off. */
        public OpenCloseTips getClose() {
            return close;
        }

        public void setClose(OpenCloseTips close) {
            this.close = close;
        }

        /** A tip: title, the line under it and the button text. */
        public static class OpenCloseTips implements Serializable {
            private String title;
            private String title_sub;
            /** Text of the dialog's button. */
            private String button;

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

            public String getButton() {
                return button;
            }

            public void setButton(String button) {
                this.button = button;
            }
        }
    }
}
