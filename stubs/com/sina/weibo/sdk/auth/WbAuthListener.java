/*
 * Stand-in for the Weibo SDK's WbAuthListener: the answer of Weibo's authorization.
 */
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
