package com.obdario.discover.view.fragment;

import androidx.fragment.app.Fragment;

/**
 * The discover page. The code only names it (its class name tags events on EventBus2); nothing of it
 * is called.
 */
public class DiscoverFragment extends Fragment {
}
