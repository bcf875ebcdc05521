/*
 * Holds a server answer whose data object carries one string, msg_match. getData is null when the
 * answer had no data, so callers check it before reading msg_match.
 */
package com.rensavio.obdario.module.match.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/** Answer carrying the match data (data.msg_match). */
public class MatchDataBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Being Serializable, Data can travel in an Intent or Bundle.
     */
    public static class Data implements Serializable {
        private String msg_match;

        public String getMsg_match() {
            return msg_match;
        }

        public void setMsg_match(String msg_match) {
            this.msg_match = msg_match;
        }
    }
}
