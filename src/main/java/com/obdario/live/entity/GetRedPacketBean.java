/*
 * Pairs the base bean's fields with one nested Data object. Data and its fields stay null until
 * set, since no accessor checks or fills defaults.
 */
package com.obdario.live.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class GetRedPacketBean extends BaseBean {
    /**
     * Null until set, so callers check it before reading any packet field.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /** The red packet on show: where it sits, its picture and how many seconds remain. */
    public static class Data implements java.io.Serializable {
        /**
         * Position and countdown are kept as text, so callers parse them before use; nothing here
         * rejects a missing or non-numeric value.
         */
        private String position;
        private String red_id;
        private String icon;
        private String countdown;

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getRed_id() {
            return red_id;
        }

        public void setRed_id(String red_id) {
            this.red_id = red_id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getCountdown() {
            return countdown;
        }

        public void setCountdown(String countdown) {
            this.countdown = countdown;
        }
    }
}
