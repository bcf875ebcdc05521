package com.obdario.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.obdario.common.util.CommonUtils;
import com.obdario.network.api.ApiModels;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the list of media relay servers for voice calls at start and keeps it (comma separated) in the app's
 * default preferences under "rtp_list", where the main screen hands it to the call engine every ten minutes.
 * Stops itself when done.
 */
public class GetRtpListIntentService extends Service {

    public static final String PATH = "/rtp_list.php";
    public static final String KEY_RTP_LIST = "rtp_list";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(() -> {
            try {
                String list = fetch();
                if (list != null && !list.isEmpty()) {
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                            .putString(KEY_RTP_LIST, list).apply();
                }
            } finally {
                stopSelf(startId);
            }
        }, "GetRtpList").start();
        return START_NOT_STICKY;
    }

    /** The servers, comma separated; null without an answer. */
    static String fetch() {
        JSONObject json = CommonUtils.request(PATH, new ApiModels.ParamBuilder());
        if (json == null || json.optInt("errno", -1) != 0) {
            return null;
        }
        JSONArray array = json.optJSONArray("data");
        if (array == null) {
            array = json.optJSONArray("list");
        }
        if (array == null) {
            String text = json.optString("data", "");
            return text.isEmpty() ? null : text;
        }
        List<String> servers = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            String s = array.optString(i, "").trim();
            if (!s.isEmpty()) {
                servers.add(s);
            }
        }
        return String.join(",", servers);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
