package com.obdario.me.model.result;

import com.obdario.user.model.UserInfo;

import java.io.Serializable;

/** A member's profile as a task hands it over: the member under "data". */
public class UserInfoResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public UserInfo data;
}
