/*
 * Stand-in for Alibaba Cloud face verification's ZIMResponse: the outcome of ZIMFacade.verify
 * (code 1000 = passed; anything else = not passed, with the reason).
 */
package com.alipay.face.api;

public class ZIMResponse {
    public int code;
    public String reason;
    public String msg;
}
