package com.obdario.chat.adapter.holder;

/** TODO(hchat): skeleton only (name and nested types); members not written yet. */
public class MessageHolderHelper {
}
