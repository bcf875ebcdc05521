package com.obdario.live.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A notice that a user rewarded the anchor: arguments "reward" (the user's name) and "money". */
public class LiveUserRewardFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        Bundle args = getArguments();
        if (args != null) {
            view.setText(args.getString("reward", "") + " " + args.getString("money", ""));
        }
        return view;
    }
}
