/*
 * Stand-in for NetEase IM's LoginInfo: the account and token used to log in to the IM server.
 */
package com.netease.nimlib.sdk.auth;

public class LoginInfo {
    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

}
