package com.obdario.chat.helper;

/** TODO(hchat): skeleton only (name and nested types); members not written yet. */
public class ChatStoreHelper {
}
