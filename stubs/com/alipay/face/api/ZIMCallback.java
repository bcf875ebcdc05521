/*
 * Stand-in for Alibaba Cloud face verification's ZIMCallback: told the outcome of ZIMFacade.verify.
 */
package com.alipay.face.api;

public interface ZIMCallback {
    /** @return true when the caller has handled the response */
    boolean response(ZIMResponse response);
}
