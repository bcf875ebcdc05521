/*
 * Stand-in for the Weihua SDK's message callback: the SDK hands each message or send-status report to it.
 */
package com.weihua.interfaces;

public interface RecevierMessageInterface {
    void getMessgeContact(String msgId, String status, String body, int statusCode, int type, String resBody);
}
