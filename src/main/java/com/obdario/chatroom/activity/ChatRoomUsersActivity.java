/*
 * Shows a room's members as a scrolling column of nickname rows. onCreate builds the layout and
 * starts loadMembers, which fetches and parses the list on a background thread, and bind fills the
 * column on the main thread. When indexFrom is 1, tapping a row returns that member's nickname and
 * user id as the activity result and closes the screen.
 */
package com.obdario.chatroom.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.view.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of a chat room (extra ROOM_ID; the room's "sendBean" rides along). Opened with indexFrom 1 it picks
 * whom to mention: a tapped member goes back as KEY_NICKNAME and KEY_USERID.
 */
public class ChatRoomUsersActivity extends BaseActivity {

    private LinearLayout listLayout;
    private int indexFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any value other than 1, including the default 0, makes the rows display-only.
        indexFrom = getIntent().getIntExtra("indexFrom", 0);
        ScrollView scroll = new ScrollView(this);
        listLayout = new LinearLayout(this);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(listLayout);
        setContentView(scroll);
        loadMembers(getIntent().getStringExtra("ROOM_ID"));
    }

    private void loadMembers(final String roomId) {
        new AsyncTask<Void, Void, List<GiftUsersMember>>() {
            @Override
            protected List<GiftUsersMember> doInBackground(Void... voids) {
                // A missing room id is requested as an empty string rather than null.
                ApiResponse response = ServerConfig.getRoomMembers(roomId == null ? "" : roomId);
                // A failed response, a code other than 200 or an empty body gives null, which
                // onPostExecute turns into an empty list, so the screen shows no rows.
                if (response == null || !response.success || response.code != 200 || response.data == null) {
                    return null;
                }
                try {
                    // The members are the "data" array inside the JSON body, mapped to
                    // GiftUsersMember by Gson; a missing array or a parse error also gives null.
                    JSONArray array = new JSONObject(response.data).optJSONArray("data");
                    return array == null ? null : new Gson().<List<GiftUsersMember>>fromJson(array.toString(),
                            new TypeToken<List<GiftUsersMember>>() {
                            }.getType());
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<GiftUsersMember> result) {
                // Runs on the main thread, so the views can be changed here.
                bind(result == null ? new ArrayList<GiftUsersMember>() : result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void bind(List<GiftUsersMember> members) {
        // Clears earlier rows so a new bind never stacks onto an old one.
        listLayout.removeAllViews();
        for (final GiftUsersMember member : members) {
            TextView row = new TextView(this);
            row.setPadding(32, 24, 32, 24);
            row.setText(member.getNickname());
            if (indexFrom == 1) {
                // The listener captures the member of this row, so each row returns its own
                // nickname and id.
                row.setOnClickListener(v -> {
                    Intent data = new Intent();
                    data.putExtra("KEY_NICKNAME", member.getNickname());
                    data.putExtra("KEY_USERID", member.getUserid());
                    setResult(RESULT_OK, data);
                    finish();
                });
            }
            listLayout.addView(row);
        }
    }
}
