package com.obdario.chat.activity.fragment;

/** TODO(hchat): skeleton only (name and nested types); members not written yet. */
public class RecentMsgFragment {
}
