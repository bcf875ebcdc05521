/*
 * Shows an "Introduction" panel: a clickable vertical layout with a centred, full-width title,
 * built in code without a layout file. onCreate takes the room id from the "liveRoomId" argument
 * when it is present; otherwise roomId stays null.
 */
package com.obdario.live.Fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.interfaces.ActionCallback;

/** Introduction panel of the live room; it reads its room and user from the arguments. */
public class LiveVisitantFragment extends BaseFragment {
    protected ActionCallback callback;
    protected String roomId;
    protected TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The null check leaves roomId unset when the bundle or the argument is missing.
        if (args != null && args.getString("liveRoomId") != null) {
            roomId = args.getString("liveRoomId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Clickable so that touches on the panel are consumed and do not fall through to the live
        // room underneath.
        root.setClickable(true);
        titleView = new TextView(inflater.getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setText("Introduction");
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }
}
