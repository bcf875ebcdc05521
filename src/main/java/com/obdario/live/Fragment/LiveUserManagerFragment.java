/*
 * Builds a small manager panel for one room user: its two rows send action "1" or "0" for that
 * user and room through LiveManagerChooseFragment.ask, together with an ACTION_LIVE_PANEL
 * broadcast intent. The room id comes from this fragment's own "liveRoomId" argument first, else
 * from the "liveRoomid" argument of the fragment tagged "LiveUserInfoFragment" in the same
 * fragment manager. The user id comes from "liveUserId". Both are set in onCreate, before any row
 * can be tapped.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.network.api.ServerConfig;


/**
 * The anchor's management of one user of the live room (arguments: "liveUserId", "livePlayerid", "iscontrol"; the room
 * is the one of the user's card beneath): make the user a room manager or no longer one; the server's answer is told
 * and the room's panels close.
 */
public class LiveUserManagerFragment extends BaseFragment {
    protected ActionCallback callback;
    protected String roomId;
    protected TextView titleView;
    private String userId;

    public void setActionCallback(ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.getString("liveRoomId") != null) {
            roomId = args.getString("liveRoomId");
        }
        userId = args != null ? args.getString("liveUserId") : null;
        // The card is looked up during onCreate, so it must already be in the parent fragment
        // manager by then; if it is not and the argument is missing, roomId stays null.
        Fragment card = getParentFragmentManager().findFragmentByTag("LiveUserInfoFragment");
        if (roomId == null && card != null && card.getArguments() != null) {
            roomId = card.getArguments().getString("liveRoomid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Clickable so that taps on the panel's empty space stop here and do not reach views
        // behind it.
        root.setClickable(true);
        titleView = new TextView(inflater.getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setText("管理");
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row(root, "设为管理员", "1");
        row(root, "取消管理员", "0");
        return root;
    }

    private void row(LinearLayout root, String text, String action) {
        TextView row = new TextView(root.getContext());
        row.setText(text);
        // Each row captures its own action code: "设为管理员" sends "1" and "取消管理员" sends "0".
        row.setOnClickListener(v -> setManager(action));
        root.addView(row);
    }

    private void setManager(final String action) {
        // The locals copy the fields so that the deferred call gets the room and user as they
        // stand at this click.
        final String room = roomId;
        final String user = userId;
        // the panels close
        LiveManagerChooseFragment.ask(() -> ServerConfig.setLiveManager(room, user, action), new Intent(BroadcastActions.ACTION_LIVE_PANEL));
    }
}
