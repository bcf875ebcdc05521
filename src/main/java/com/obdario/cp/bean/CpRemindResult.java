package com.obdario.cp.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** The answer to reminding one's couple: the message to insert into the chat. Filled by Gson from the server's answer (errno, content and the fields below). */
public class CpRemindResult extends BaseBean {
    private static final long serialVersionUID = 1L;

    private com.obdario.chat.entity.ChatMessage message_info;

    public com.obdario.chat.entity.ChatMessage getMessage_info() {
        return message_info;
    }

    public void setMessage_info(com.obdario.chat.entity.ChatMessage message_info) {
        this.message_info = message_info;
    }
}
