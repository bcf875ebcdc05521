/*
 * Builds the mute panel as a title followed by clickable rows, and swaps those rows between an
 * audience list and a reason list. onCreate finds the target user from the open user card, and
 * onCreateView shows the audience list when none was found. Tapping a reason sends the mute
 * through ask, which runs the request off the main thread, shows the server's content text and
 * then broadcasts the panel action.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveProhibitEntity;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's mute panel (arguments: "liveRoomId", "KEY_LIVE_FRAGMENT_PROHIBIT_DATA" the room's mute reasons). It
 * mutes the user whose card is open beneath it; opened from the anchor's menu, it first lists the room's audience to
 * pick one. A reason tapped mutes the user on the server, tells the server's answer and closes the panel.
 */
public class LiveManagerChooseFragment extends BaseFragment {
    protected ActionCallback callback;
    protected String roomId;
    protected TextView titleView;
    private LinearLayout root;
    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.getString("liveRoomId") != null) {
            roomId = args.getString("liveRoomId");
        }
        // The user card is looked up by tag in the same FragmentManager and counts only while
        // added, so a closed card leaves userId null and the audience list is shown.
        Fragment card = getParentFragmentManager().findFragmentByTag("LiveUserInfoFragment");
        if (card != null && card.isAdded() && card.getArguments() != null) {
            userId = card.getArguments().getString("liveUserId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Being clickable, the panel takes its own taps so they do not reach views beneath it.
        root.setClickable(true);
        titleView = new TextView(inflater.getContext());
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (userId == null || userId.isEmpty()) {
            showAudience();
        } else {
            showReasons();
        }
        return root;
    }

    private void clearRows() {
        // Index 0 is the title, so this drops every row after it; with only the title present the
        // count is zero and nothing is removed.
        root.removeViews(1, root.getChildCount() - 1);
    }

    private void row(String text, View.OnClickListener listener) {
        TextView row = new TextView(root.getContext());
        row.setText(text);
        row.setOnClickListener(listener);
        root.addView(row);
    }

    /** The room's audience (as the room shows it), the anchor's own entry left out. */
    private void showAudience() {
        titleView.setText("选择要禁言的观众");
        clearRows();
        String me = UserManager.getInstance().getUserId();
        // The loop walks a copy, so it works on a snapshot of the room's shared list.
        for (final LiveUsersEntity user : new ArrayList<>(ContentFragment.liveUserList)) {
            // Entries without an id and the current user's own entry get no row; a row shows the
            // nickname, else the id.
            if (user.getUserid() != null && !user.getUserid().isEmpty() && !user.getUserid().equals(me)) {
                row(user.getNickname() != null ? user.getNickname() : user.getUserid(), v -> {
                    // The tap fills userId and reuses this panel for the reasons, so the later
                    // mute goes to the viewer picked here.
                    userId = user.getUserid();
                    showReasons();
                });
            }
        }
    }

    /** The room's mute reasons; without any, one plain mute. */
    private void showReasons() {
        titleView.setText("禁言");
        clearRows();
        List<LiveProhibitEntity> reasons = getArguments() == null ? null
                : getArguments().<LiveProhibitEntity>getParcelableArrayList("KEY_LIVE_FRAGMENT_PROHIBIT_DATA");
        if (reasons == null || reasons.isEmpty()) {
            row("禁言", v -> mute(""));
            return;
        }
        for (LiveProhibitEntity reason : reasons) {
            // The label is the remark when present, else the text, and that same label is sent as
            // the mute reason.
            String text = reason.getRemark() != null ? reason.getRemark() : reason.getText();
            row(text, v -> mute(text));
        }
    }

    private void mute(final String reason) {
        // Copied to a local so the background request uses the user chosen at tap time.
        final String user = userId;
        // Once the request returns, the broadcast with index 14 is sent whether or not it
        // succeeded.
        ask(() -> ServerConfig.forbidLiveUser(roomId, user, reason),
                new Intent(BroadcastActions.ACTION_LIVE_PANEL).putExtra("index", 14));
    }

    /** Sends a management request off the main thread, tells the server's answer and then sends after (the panels). */
    static void ask(final java.util.function.Supplier<ApiResponse> request, final Intent after) {
        // THREAD_POOL_EXECUTOR lets requests run in parallel instead of queuing on AsyncTask's
        // serial default.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                ApiResponse response = request.get();
                try {
                    // Only an ok response is parsed, its data read as JSON for "content" ("" when
                    // absent). For example, data {"content":"done"} yields "done", and data that
                    // is not JSON throws and yields null.
                    return response != null && response.isOk() ? new JSONObject(response.data).optString("content") : null;
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String content) {
                // Null or empty content shows no toast, but the broadcast below is still sent.
                // Both use the application context, which outlives the fragment.
                if (content != null && !content.isEmpty()) {
                    Toast.makeText(ApplicationBase.instance, content, Toast.LENGTH_SHORT).show();
                }
                ApplicationBase.instance.sendBroadcast(after);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
