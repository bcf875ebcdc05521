/*
 * The same two-button profile bar without the video-call mode: a chat tap always opens
 * NewChatActivity with the viewed user's id. A greet tap sends an AccostRequest, and its success
 * triggers getAccost, a background query of the greeting state that relabels the greet button.
 * Nothing acts until setData supplies a user. onLeave and release cancel the query in flight.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.accost.AccostCallback;
import com.obdario.accost.AccostRequest;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.user.model.UserInfo;
import com.rensavio.android.sdk.utils.toast.ToastUtil;

import org.json.JSONObject;

/**
 * The bottom buttons of a profile, second style (chat and greet).
 * getAccost asks the server whether the viewer already greeted this user and labels the
 * greeting button accordingly. The chat button opens the chat with the user, the greeting button greets.
 */
public class UserinfoBottomView2 extends LinearLayout {
    private final TextView chatButton;
    private final TextView accostButton;
    private UserInfo info;
    /**
     * Holds the one query in flight; replacing or cancelling it keeps a stale answer from reaching
     * onPostExecute.
     */
    private AsyncTask<Void, Void, Boolean> accostTask;

    public UserinfoBottomView2(Context context) {
        this(context, null);
    }

    public UserinfoBottomView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        chatButton = new TextView(context);
        chatButton.setText("私聊");
        accostButton = new TextView(context);
        accostButton.setText("搭讪");
        // Equal weights with zero width give each button half the row.
        addView(chatButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(accostButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        chatButton.setOnClickListener(v -> {
            if (info != null) {
                // With no user set, the tap is ignored.
                getContext().startActivity(new Intent(getContext(), NewChatActivity.class).putExtra("userid", info.getUserid()));
            }
        });
        accostButton.setOnClickListener(v -> {
            if (info == null) {
                // Greeting needs a user id, so taps before setData are dropped.
                return;
            }
            // the greeting the match cards send; the label then follows the server's answer
            new AccostRequest(getContext(), info.getUserid(), "card").send(new AccostCallback() {
                @Override
                public void onSuccess(Object result) {
                    // On success the state is read back from the server to set the label.
                    getAccost();
                }

                @Override
                public void onFailed(int code, String cause) {
                    // The failure message goes to a toast; the code is ignored.
                    ToastUtil.show(cause);
                }
            });
        });
    }

    public void setData(UserInfo info) {
        this.info = info;
    }

    public UserInfo getData() {
        return info;
    }

    /**
     * Does nothing without a user id. Otherwise it cancels any earlier query and starts a new one.
     */
    public void getAccost() {
        if (info == null || info.getUserid() == null) {
            return;
        }
        final String userId = info.getUserid();
        if (accostTask != null) {
            accostTask.cancel(true);
        }
        accostTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                ApiResponse response = ServerConfig.getAccostState(userId);
                // Every failing response maps to null, so the current label is kept.
                if (response == null || !response.success || response.code != 200 || response.data == null) {
                    return null;
                }
                try {
                    JSONObject json = new JSONObject(response.data);
                    JSONObject data = json.optJSONObject("data");
                    // For example, {"data":{"accosted":"1"}} yields true, and any other value or a
                    // missing data object yields false.
                    return data != null && "1".equals(data.optString("accosted"));
                } catch (Exception e) {
                    // An unparseable body is treated like a failed request.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Boolean accosted) {
                if (accosted != null) {
                    accostButton.setText(accosted ? "已搭讪" : "搭讪");
                }
            }
        };
        // Runs on the shared thread pool rather than the default serial executor.
        accostTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** The page is being left: stops the pending request. */
    public void onLeave() {
        if (accostTask != null) {
            accostTask.cancel(true);
            // A later getAccost or onLeave then has nothing to cancel.
            accostTask = null;
        }
    }

    public void release() {
        onLeave();
        // After release, every action returns early until new data arrives.
        info = null;
    }
}
