package com.obdario.chat.fragment;

public class GiftNewChatFragment {
}
