/*
 * Public fields, read and written directly: an error number, a text and a Gift.
 */
package com.obdario.live.entity;

import com.obdario.chat.entity.Gift;

public class GiftSendResult implements java.io.Serializable {
    public int errno;
    public String content;
    public Gift data;
}
