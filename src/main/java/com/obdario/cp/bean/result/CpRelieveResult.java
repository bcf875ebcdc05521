/*
 * Holds the server's answer to ending a couple relation: the BaseBean fields plus a nested Data
 * with the id of the couple message that should now show as ended.
 */
package com.obdario.cp.bean.result;

public class CpRelieveResult extends com.rensavio.obdario.commonlibrary.bean.BaseBean {
    /**
     * Null until set; anyone calling getData must handle a missing Data.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /** The ended relation: the couple message to mark as ended. */
    public static class Data implements java.io.Serializable {
        private String cp_msg_id;

        public String getCp_msg_id() {
            return cp_msg_id;
        }

        public void setCp_msg_id(String cp_msg_id) {
            this.cp_msg_id = cp_msg_id;
        }
    }
}
