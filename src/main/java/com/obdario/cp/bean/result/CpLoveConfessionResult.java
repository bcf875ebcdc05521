package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** The answer to a love confession: its card message, the message to insert and the list it came with. Filled by Gson from the server's answer (errno, content and the fields below). */
public class CpLoveConfessionResult extends BaseBean {
    private static final long serialVersionUID = 1L;

    /** The answer's data. */
    public static class Data implements java.io.Serializable {
        private static final long serialVersionUID = 1L;

        private String cp_msg_id;
        private com.obdario.chat.entity.ChatMessage message_info;
        private java.util.List<java.util.Map<String, Object>> list;

        public String getCp_msg_id() {
            return cp_msg_id;
        }

        public void setCp_msg_id(String cp_msg_id) {
            this.cp_msg_id = cp_msg_id;
        }

        public com.obdario.chat.entity.ChatMessage getMessage_info() {
            return message_info;
        }

        public void setMessage_info(com.obdario.chat.entity.ChatMessage message_info) {
            this.message_info = message_info;
        }

        public java.util.List<java.util.Map<String, Object>> getList() {
            return list;
        }

        public void setList(java.util.List<java.util.Map<String, Object>> list) {
            this.list = list;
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
