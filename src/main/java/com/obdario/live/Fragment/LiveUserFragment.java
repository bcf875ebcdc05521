/*
 * Builds a managers panel with a title, then loads the room's managers on a background thread. It
 * appends one row per nickname, or a single "none" row when the list is empty; a failed load
 * leaves only the title.
 */
package com.obdario.live.Fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.interfaces.ActionCallback;
import com.obdario.core.parser.BlogCacheLoader;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;

import java.util.List;

/** Managers panel of the live room (arguments: "liveRoomId", "livePlayerid", "from"): the room's managers, from the server. */
public class LiveUserFragment extends BaseFragment {
    protected ActionCallback callback;
    protected String roomId;
    protected TextView titleView;
    /**
     * Kept in a field so the background load can append rows once it finishes.
     */
    private LinearLayout root;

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
        root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setClickable(true);
        titleView = new TextView(inflater.getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setText("管理员");
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        load();
        return root;
    }

    private void load() {
        // Copies roomId for the background thread. It is null when the argument was absent, and is
        // then passed to the server call as it is.
        final String room = roomId;
        new AsyncTask<Void, Void, List<LiveUsersEntity>>() {
            @Override
            protected List<LiveUsersEntity> doInBackground(Void... voids) {
                ApiResponse response = ServerConfig.getLiveManagers(room);
                // Any missing or not-ok response returns null, which the main thread treats as
                // nothing to show.
                return response != null && response.isOk() ? new BlogCacheLoader().parseLiveUsers(response.data) : null;
            }

            @Override
            protected void onPostExecute(List<LiveUsersEntity> managers) {
                // getView is null once the view is destroyed, so late results are dropped instead
                // of being added to a layout that is no longer shown.
                if (managers == null || getView() == null) {
                    return;
                }
                for (LiveUsersEntity manager : managers) {
                    TextView row = new TextView(root.getContext());
                    row.setText(manager.getNickname());
                    root.addView(row);
                }
                if (managers.isEmpty()) {
                    TextView none = new TextView(root.getContext());
                    none.setText("暂无管理员");
                    root.addView(none);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
