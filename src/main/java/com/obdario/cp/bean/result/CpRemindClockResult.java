/*
 * Holds the server's answer to reminding a partner to clock in: the BaseBean fields plus a nested
 * Data that carries the chat message that was sent.
 */
package com.obdario.cp.bean.result;

public class CpRemindClockResult extends com.rensavio.obdario.commonlibrary.bean.BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /** The reminder message that was sent to the partner. */
    public static class Data implements java.io.Serializable {
        /**
         * Data implements Serializable, so serializing it also needs ChatMessage to be
         * serializable.
         */
        private com.obdario.chat.entity.ChatMessage message_info;

        public com.obdario.chat.entity.ChatMessage getMessage_info() {
            return message_info;
        }

        public void setMessage_info(com.obdario.chat.entity.ChatMessage message_info) {
            this.message_info = message_info;
        }
    }
}
