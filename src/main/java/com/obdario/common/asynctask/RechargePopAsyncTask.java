package com.obdario.common.asynctask;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.obdario.common.util.CommonUtils;
import com.obdario.network.api.ApiModels;
import com.obdario.pay.view.RechargeFragmentDialogCommon;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Opens the recharge popup over the screen once the server allows it now (errno 0); otherwise the server's text
 * is shown. Without an answer nothing opens.
 */
public class RechargePopAsyncTask extends AsyncTask<String, Void, JSONObject> {

    public static final String PATH = "/recharge_pop.php";
    public static final String TAG = "RechargePopDialog";

    private final WeakReference<FragmentActivity> activityRef;

    public RechargePopAsyncTask(FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        return CommonUtils.request(PATH, new ApiModels.ParamBuilder());
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        FragmentActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || json == null) {
            return;
        }
        if (json.optInt("errno", 0) != 0) {
            String content = json.optString("content", "");
            if (!TextUtils.isEmpty(content)) {
                CommonUtils.showToast(activity, content);
            }
            return;
        }
        if (activity.getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            new RechargeFragmentDialogCommon().show(activity.getSupportFragmentManager(), TAG);
        }
    }
}
