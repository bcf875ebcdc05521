package com.obdario.chat.data.bean;

/** TODO(hchat): skeleton only (name and nested types); members not written yet. */
public class SendResult {
}
