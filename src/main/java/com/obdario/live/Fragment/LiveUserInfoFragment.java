/*
 * Builds a user card with name and signature lines and, for anyone other than the current user, a
 * row of action buttons. The profile loads in a background task and fills both lines when it
 * returns. Every button except follow reports through act() to the callback from
 * setActionCallback, passing a code and the target. Follow calls the server itself and reports 204
 * only for the anchor. isShowing and isUserInfoVisible are raised when the view is built, and all
 * three flags are lowered in onDestroyView.
 */
package com.obdario.live.Fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.user.model.UserInfo;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.json.JSONObject;

/**
 * The card of a user tapped in a live room. Arguments: "liveUserId" (the user), "livePlayerid"
 * (the anchor), "liveRoomid", "Role" (live type), "liveOtherPlay" and, in PK, "otherUserid". It
 * loads the user's profile and shows the name and signature, and offers what the room's callback takes for
 * another user: follow, @ (113); to the room's anchor (role "10") also manage (116), mute (112) and kick (111). The static
 * flags tell the room whether a card is open.
 */
public class LiveUserInfoFragment extends BaseFragment {
    public static boolean isOpen;
    public static boolean isShowing;
    public static boolean isUserInfoVisible;

    private ActionCallback actionCallback;
    private TextView nameView;
    private TextView signView;
    /**
     * Null until the profile loads; read by the @ button and by getUserInfo.
     */
    private UserInfo userInfo;

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    public ActionCallback getActionCallback() {
        return actionCallback;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Missing arguments or missing keys give "", so callers can test length or equality without
     * null checks.
     */
    private String arg(String key) {
        Bundle args = getArguments();
        String value = args != null ? args.getString(key) : null;
        return value == null ? "" : value;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        nameView = new TextView(inflater.getContext());
        signView = new TextView(inflater.getContext());
        root.addView(nameView);
        root.addView(signView);
        String user = arg("liveUserId");
        String me = UserManager.getInstance().getUserId();
        // No action row is shown on the user's own card or when no user id was passed.
        if (user.length() > 0 && !user.equals(me)) {
            LinearLayout actions = new LinearLayout(inflater.getContext());
            action(actions, "关注", v -> follow(user, (Button) v));
            action(actions, "@TA", v -> {
                LiveUsersEntity at = new LiveUsersEntity();
                at.setUserid(user);
                // Before the profile arrives the name line may still be empty, so the mention then
                // carries an empty nickname.
                at.setNickname(userInfo != null ? userInfo.getNickname() : nameView.getText().toString());
                act(113, at, null);
            });
            if ("10".equals(arg("Role"))) { // the room's anchor (role "10") manages its viewers
                // Manage passes the user id and "1" as its two objects; mute and kick pass only
                // the user id.
                action(actions, "管理", v -> act(116, user, "1"));
                action(actions, "禁言", v -> act(112, user, null));
                action(actions, "踢出", v -> act(111, user, null));
            }
            root.addView(actions);
        }
        isShowing = true;
        isUserInfoVisible = true;
        loadUser(arg("liveUserId"));
        return root;
    }

    private void action(LinearLayout actions, String text, View.OnClickListener listener) {
        Button button = new Button(actions.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        actions.addView(button);
    }

    /**
     * Does nothing without a callback; the fourth argument to onAction is always null here.
     */
    private void act(int callbackId, Object object1, Object object2) {
        if (actionCallback != null) {
            actionCallback.onAction(callbackId, object1, object2, null);
        }
    }

    /** Follows the user on the server; following the room's anchor is told to the room (204). */
    private void follow(final String userId, final Button button) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                ApiResponse response = ServerConfig.followUser(userId);
                try {
                    // A missing errno reads as -1, so only an explicit 0 counts as followed;
                    // unparsable data also gives false.
                    return response != null && response.isOk() && new JSONObject(response.data).optInt("errno", -1) == 0;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean followed) {
                // Stops if the fragment is no longer attached to a context.
                if (!followed || getContext() == null) {
                    return;
                }
                Toast.makeText(getContext(), "关注成功", Toast.LENGTH_SHORT).show();
                // The follow button disappears once the follow succeeds; after a failure it stays
                // and can be tapped again.
                button.setVisibility(View.GONE);
                // Compared with the anchor id from "livePlayerid"; following any other user is not
                // reported.
                if (userId.equals(arg("livePlayerid"))) {
                    act(204, null, null);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void loadUser(final String userId) {
        if (userId.length() == 0) {
            return;
        }
        new AsyncTask<Void, Void, UserInfo>() {
            @Override
            protected UserInfo doInBackground(Void... voids) {
                ApiResponse response = ServerConfig.getUserDetail(userId, "", "", "live");
                // Requires success, code 200 and a body; anything else leaves the card without a
                // profile.
                if (response == null || !response.success || response.code != 200 || response.data == null) {
                    return null;
                }
                try {
                    JSONObject json = new JSONObject(response.data);
                    JSONObject data = json.optJSONObject("data");
                    // The profile sits under "data", and a reply without it gives no profile.
                    return data == null ? null : new Gson().fromJson(data.toString(), UserInfo.class);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(UserInfo info) {
                // nameView is set to null in onDestroyView, so a profile that arrives after the
                // view is gone is dropped.
                if (info == null || nameView == null) {
                    return;
                }
                userInfo = info;
                nameView.setText(info.getNickname());
                signView.setText(info.getSigntext());
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isShowing = false;
        isOpen = false;
        isUserInfoVisible = false;
        // Cleared so that late task results find null and stop.
        nameView = null;
        signView = null;
    }
}
