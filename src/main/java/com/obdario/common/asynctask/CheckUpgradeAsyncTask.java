/*
 * Fetches upgrade info off the main thread, copies each field the answer carries into Upgrade's
 * static fields and returns the upgrade flag; onPostExecute then opens VersionUpgradeActivity when
 * that flag is 1 and otherwise shows a toast.
 */
package com.obdario.common.asynctask;

import android.content.Context;
import android.content.Intent;

import com.obdario.common.AppStateManager;
import com.obdario.common.activity.VersionUpgradeActivity;
import com.obdario.common.util.CommonUtils;
import com.obdario.more.entity.Upgrade;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;

import org.json.JSONObject;

/**
 * Asks the server whether a newer version exists (upgrade, description, download, title, version), keeps the
 * answer in {@link Upgrade} and, when there is one, opens the upgrade screen; otherwise says the app is current.
 */
public class CheckUpgradeAsyncTask extends AsyncTask<String, Void, Integer> {

    /**
     * Marks a failed request or an answer without data, so onPostExecute picks the failure toast
     * instead of the other one.
     */
    private static final int NO_ANSWER = -1;

    @Override
    protected Integer doInBackground(String... params) {
        ApiModels.ApiResponse response = ServerConfig.requestUpgradeInfo();
        JSONObject json = response != null && response.isOk() ? CommonUtils.parseJson(response.data) : null;
        if (json == null || json.optInt("errno", -1) != 0) {
            return NO_ANSWER;
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return NO_ANSWER;
        }
        // Each field is overwritten only when present, so e.g. an answer of
        // {"upgrade":1,"version":"2.0"} sets update to 1 and version, keeps the earlier
        // description, download and title, and opens the upgrade screen.
        if (data.has("upgrade")) {
            Upgrade.update = data.optInt("upgrade", 0);
        }
        if (data.has("description")) {
            Upgrade.update_desc = data.optString("description", "");
        }
        if (data.has("download")) {
            Upgrade.downurl = data.optString("download", "");
        }
        if (data.has("title")) {
            Upgrade.title = data.optString("title", "");
        }
        if (data.has("version")) {
            Upgrade.version = data.optString("version", "");
        }
        // Returns the stored flag, which is the earlier value when this answer had no "upgrade".
        return Upgrade.update;
    }

    @Override
    protected void onPostExecute(Integer update) {
        Context context = AppStateManager.getInstance().getContext();
        if (context == null || update == null) {
            return;
        }
        if (update == 1) {
            Intent intent = new Intent(context, VersionUpgradeActivity.class);
            // Lets the start work from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (update == NO_ANSWER) {
            CommonUtils.showToast(context, "网络异常，请检查网络");
        } else {
            CommonUtils.showToast(context, "当前已是最新版本");
        }
    }
}
