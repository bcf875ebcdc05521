package com.obdario.chat.entity;

import com.obdario.chat.model.bean.ChatBoxSendBean;
import com.obdario.chat.model.bean.ChatInfoCardResultBean;
import java.io.Serializable;
import java.util.List;

/** The chat box a message carries: its box and the info cards shown in it. */
public class ChatBoxEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String desc;
    private ChatBoxSendBean.BoxInfoBean box_info;
    private List<ChatInfoCardResultBean.InfoCardBean> card_list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ChatBoxSendBean.BoxInfoBean getBox_info() {
        return box_info;
    }

    public void setBox_info(ChatBoxSendBean.BoxInfoBean box_info) {
        this.box_info = box_info;
    }

    public List<ChatInfoCardResultBean.InfoCardBean> getCard_list() {
        return card_list;
    }

    public void setCard_list(List<ChatInfoCardResultBean.InfoCardBean> card_list) {
        this.card_list = card_list;
    }
}
