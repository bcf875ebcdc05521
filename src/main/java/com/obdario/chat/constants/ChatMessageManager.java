package com.obdario.chat.constants;

/** TODO(hchat): skeleton only (name and nested types); members not written yet. */
public class ChatMessageManager {
}
