package com.obdario.chat.data;

/** Answer of translating a voice message: the message (mid) and its text. */
public class SoundTranslateBean extends com.rensavio.obdario.commonlibrary.bean.BaseBean {
    private String mid;
    private String msg_content;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }
}
