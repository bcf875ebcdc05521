package com.obdario.chat.fragment;

/** TODO(hchat): skeleton only (name and nested types); members not written yet. */
public class GiftNewChatFragment {
}
