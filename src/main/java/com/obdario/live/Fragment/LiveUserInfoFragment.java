package com.obdario.live.Fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.user.model.UserInfo;

import org.json.JSONObject;

/**
 * The card of a user tapped in a live room. Arguments: "liveUserId" (the user), "livePlayerid"
 * (the anchor), "liveRoomid", "Role" (live type), "liveOtherPlay" and, in PK, "otherUserid". It
 * loads the user's profile and shows the name and signature; the room hears actions through the
 * callback. The static flags tell the room whether a card is open.
 */
public class LiveUserInfoFragment extends BaseFragment {
    public static boolean isOpen;
    public static boolean isShowing;
    public static boolean isUserInfoVisible;

    private ActionCallback actionCallback;
    private TextView nameView;
    private TextView signView;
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
        isShowing = true;
        isUserInfoVisible = true;
        loadUser(arg("liveUserId"));
        return root;
    }

    private void loadUser(final String userId) {
        if (userId.length() == 0) {
            return;
        }
        new AsyncTask<Void, Void, UserInfo>() {
            @Override
            protected UserInfo doInBackground(Void... voids) {
                ApiResponse response = ServerConfig.getUserDetail(userId, "", "", "live");
                if (response == null || !response.success || response.code != 200 || response.data == null) {
                    return null;
                }
                try {
                    JSONObject json = new JSONObject(response.data);
                    JSONObject data = json.optJSONObject("data");
                    return data == null ? null : new Gson().fromJson(data.toString(), UserInfo.class);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(UserInfo info) {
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
        nameView = null;
        signView = null;
    }
}
