/*
 * Stand-in for the Weibo SDK's Oauth2AccessToken: the token Weibo's authorization gives.
 */
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String token;

    public Oauth2AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
