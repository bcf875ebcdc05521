/*
 * Stand-in for Geetest OneLogin's AbstractOneLoginListener: the JSON answer of a pre-fetch or token
 * request (status 200 = success; otherwise errorCode and msg say why).
 */
package com.geetest.onelogin.listener;

import org.json.JSONObject;

public abstract class AbstractOneLoginListener {
    public abstract void onResult(JSONObject result);
}
