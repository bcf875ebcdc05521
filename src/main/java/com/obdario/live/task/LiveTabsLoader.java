package com.obdario.live.task;

import com.obdario.control.init.AppConfig;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the live page's second-level tabs (a list of LiveRankingListType) and keeps them as JSON
 * under AppConfig "live_tabs", where the find page reads them; the callback set with setCallback
 * (BaseAsyncTask) hears when it is done.
 */
public class LiveTabsLoader extends BaseAsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        ApiResponse response = ServerConfig.getLiveTabs();
        if (response == null || !response.success || response.code != 200 || response.data == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.data);
            JSONArray tabs = json.optJSONArray("data");
            if (tabs == null && json.optJSONObject("data") != null) {
                tabs = json.optJSONObject("data").optJSONArray("list");
            }
            if (tabs != null) {
                AppConfig.putString("live_tabs", tabs.toString());
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
