/*
 * Builds an "Apply for mic" panel: a clickable vertical layout whose only child is a centred,
 * full-width title. The room id is taken from the "liveRoomId" argument during onCreate. A host
 * can hand in an ActionCallback through setListener, which the panel stores in callback.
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

/** Apply for mic panel of the live room; it reads its room and user from the arguments. */
public class UserApplymicFragment extends BaseFragment {
    protected ActionCallback callback;
    protected String roomId;
    protected TextView titleView;

    /**
     * Stores the callback without calling it; null is accepted.
     */
    public void setListener(ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.getString("liveRoomId") != null) {
            roomId = args.getString("liveRoomId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Being clickable, the panel swallows touches so they do not reach the room below.
        root.setClickable(true);
        titleView = new TextView(inflater.getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setText("Apply for mic");
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }
}
