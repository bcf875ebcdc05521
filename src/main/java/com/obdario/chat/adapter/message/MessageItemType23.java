package com.obdario.chat.adapter.message;

import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.user.model.UserInfo;

/** Rows that show the chat partner's details (shares). The adapter hands them the partner. */
public abstract class MessageItemType23 extends ContentMessageHolder {
    protected UserInfo userInfo;

    protected MessageItemType23(ChatEventListener callback) {
        super(callback);
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
