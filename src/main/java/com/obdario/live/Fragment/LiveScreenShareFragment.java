package com.obdario.live.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows a screen recording of the live (its file and length) for sharing. isSharing is set while a
 * share of it is under way, keepShowing while the panel must stay up.
 */
public class LiveScreenShareFragment extends BaseFragment {
    public static final String ARG_PATH = "path";
    public static final String ARG_SECONDS = "seconds";
    public static final String ARG_ROOM_ID = "roomid";
    public static boolean isSharing;
    public static boolean keepShowing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        Bundle args = getArguments();
        if (args != null) {
            view.setText(args.getInt(ARG_SECONDS, 0) + "s");
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isSharing = false;
        keepShowing = false;
    }
}
