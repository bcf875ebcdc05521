package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** The answer to refusing a couple invitation: its card message. Filled by Gson from the server's answer (errno, content and the fields below). */
public class CpRefuseResult extends BaseBean {
    private static final long serialVersionUID = 1L;

    /** The answer's data. */
    public static class Data implements java.io.Serializable {
        private static final long serialVersionUID = 1L;

        private String cp_msg_id;

        public String getCp_msg_id() {
            return cp_msg_id;
        }

        public void setCp_msg_id(String cp_msg_id) {
            this.cp_msg_id = cp_msg_id;
        }
    }

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
