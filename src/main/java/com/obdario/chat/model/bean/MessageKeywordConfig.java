package com.obdario.chat.model.bean;

import java.io.Serializable;

/** The keyword animations of chat messages (msg_anim_config). The code reads none of its values. */
public class MessageKeywordConfig implements Serializable {
    private static final long serialVersionUID = 1L;

}
