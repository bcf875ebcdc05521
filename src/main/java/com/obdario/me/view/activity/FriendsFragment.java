package com.obdario.me.view.activity;

import androidx.fragment.app.Fragment;

/** The friends tab of the message screen; the screen only keeps an instance of it. */
public class FriendsFragment extends Fragment {
}
