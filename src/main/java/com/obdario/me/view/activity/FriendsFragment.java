package com.obdario.me.view.activity;

public class FriendsFragment {
}
