package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** The answer to accepting or cancelling a couple invitation: the couple, its card message and a result dialog. Filled by Gson from the server's answer (errno, content and the fields below). */
public class CpActionResult extends BaseBean {
    private static final long serialVersionUID = 1L;

    /** The answer's data. */
    public static class Data implements java.io.Serializable {
        private static final long serialVersionUID = 1L;

        private String cp_id;
        private String cp_msg_id;
        private com.obdario.chat.entity.DialogButton dialog;

        public String getCp_id() {
            return cp_id;
        }

        public void setCp_id(String cp_id) {
            this.cp_id = cp_id;
        }

        public String getCp_msg_id() {
            return cp_msg_id;
        }

        public void setCp_msg_id(String cp_msg_id) {
            this.cp_msg_id = cp_msg_id;
        }

        public com.obdario.chat.entity.DialogButton getDialog() {
            return dialog;
        }

        public void setDialog(com.obdario.chat.entity.DialogButton dialog) {
            this.dialog = dialog;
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
