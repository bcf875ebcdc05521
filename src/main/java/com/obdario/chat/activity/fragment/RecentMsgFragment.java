package com.obdario.chat.activity.fragment;

public class RecentMsgFragment {
}
