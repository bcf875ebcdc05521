package com.obdario.live.asynctask;

import android.os.AsyncTask;

import com.obdario.network.api.ServerConfig;

/** Reports how many times the viewer tapped (liked) in a live room. params: room id, tap count. */
public class RoomStatusTask extends AsyncTask<String, Void, Void> {

    public void start(String... params) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    @Override
    protected Void doInBackground(String... params) {
        String roomId = params != null && params.length > 0 && params[0] != null ? params[0] : "";
        String count = params != null && params.length > 1 && params[1] != null ? params[1] : "0";
        ServerConfig.reportRoomClick(roomId, count);
        return null;
    }
}
