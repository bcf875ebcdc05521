/*
 * Holds a talk result as public fields that are read and written directly, with no accessors, next
 * to a nested NoMoneyData that uses private fields with getters and setters. Both the outer class
 * and NoMoneyData declare new_charge_popup and popup_conf; these are separate fields, and nothing
 * copies one to the other.
 */
package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.model.bean.RechargeBean;

import java.io.Serializable;

public class TalkTimeResult extends BaseBean {

    public String talk_status;
    public String talk_time;
    public NoMoneyData popup_info;
    public String new_charge_popup;
    public RechargeBean popup_conf;
    public DialogButton data;

    public static class NoMoneyData implements Serializable {
        private String button_text;
        private String countdown_time;
        /**
         * endTime is a long and reads 0 until set, while countdown_time is a String; nothing here
         * derives endTime from countdown_time, so the caller must set it.
         */
        private long endTime;
        private String msg;
        private String new_charge_popup;
        private RechargeBean popup_conf;

        public String getButton_text() {
            return button_text;
        }

        public String getCountdown_time() {
            return countdown_time;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getMsg() {
            return msg;
        }

        public String getNew_charge_popup() {
            return new_charge_popup;
        }

        public RechargeBean getPopup_conf() {
            return popup_conf;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public void setCountdown_time(String countdown_time) {
            this.countdown_time = countdown_time;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setNew_charge_popup(String new_charge_popup) {
            this.new_charge_popup = new_charge_popup;
        }

        public void setPopup_conf(RechargeBean popup_conf) {
            this.popup_conf = popup_conf;
        }
    }
}
