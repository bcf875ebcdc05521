package com.obdario.chat.data;

import java.io.Serializable;

/** Whether chats show the intimacy points (the config's chat_show_intimate). The code reads none of its values. */
public class ChatShowIntimateBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
