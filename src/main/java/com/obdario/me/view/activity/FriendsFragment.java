package com.obdario.me.view.activity;

/** TODO(hchat): skeleton only (name and nested types); members not written yet. */
public class FriendsFragment {
}
