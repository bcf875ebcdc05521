package com.obdario.common.asynctask;

import android.app.Activity;
import android.app.ActivityGroup;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.obdario.common.util.CommonUtils;
import com.obdario.network.api.ApiModels;
import com.obdario.pay.model.RechargeData;
import com.obdario.pay.view.RechargeFragmentDialogCommon;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Opens the recharge popup over the screen with the products the server's answer holds (its data) once the server
 * allows it now (errno 0); otherwise the server's text is shown. Without an answer nothing opens.
 */
public class RechargePopAsyncTask extends AsyncTask<String, Void, JSONObject> {

    public static final String PATH = "/recharge_pop.php";
    public static final String TAG = "RechargePopDialog";

    private final WeakReference<Activity> activityRef;

    /** activity: the screen to show it over; the main screen (a tab host) shows it over its current tab's screen. */
    public RechargePopAsyncTask(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        return CommonUtils.request(PATH, new ApiModels.ParamBuilder());
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        Activity screen = activityRef.get();
        if (screen instanceof ActivityGroup) {
            screen = ((ActivityGroup) screen).getCurrentActivity();
        }
        if (!(screen instanceof FragmentActivity) || screen.isFinishing() || json == null) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) screen;
        if (json.optInt("errno", 0) != 0) {
            String content = json.optString("content", "");
            if (!TextUtils.isEmpty(content)) {
                CommonUtils.showToast(activity, content);
            }
            return;
        }
        JSONObject data = json.optJSONObject("data");
        if (data != null && activity.getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            RechargeFragmentDialogCommon dialog = new RechargeFragmentDialogCommon();
            dialog.setRechargeData(new Gson().fromJson(data.toString(), RechargeData.class));
            dialog.show(activity.getSupportFragmentManager(), TAG);
        }
    }
}
