/*
 * Lists a family's members as tappable nickname rows for picking someone to mention. onCreate
 * builds a scrolling column and calls load, which fetches the members on a background thread; bind
 * then turns each JSON entry into a row on the main thread. Tapping a row returns its user id and
 * nickname as the result and finishes the screen. Of the extras, only "familyId" is read here.
 */
package com.obdario.chatroom.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.view.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the members of a family (extras "familyId", "role", "KEY_INDEXFROM") to mention one in
 * the chat room: tapping a member returns KEY_USERID and KEY_NICKNAME as the result.
 */
public class MemberUserListActivity extends BaseActivity {
    private LinearLayout listLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scroll = new ScrollView(this);
        listLayout = new LinearLayout(this);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(listLayout);
        setContentView(scroll);
        // A null familyId is requested as an empty string inside load.
        load(getIntent().getStringExtra("familyId"));
    }

    private void load(final String familyId) {
        new AsyncTask<Void, Void, JSONArray>() {
            @Override
            protected JSONArray doInBackground(Void... voids) {
                ApiResponse response = ServerConfig.getFamilyMembers(familyId == null ? "" : familyId);
                // A failure, a code other than 200 or an empty body gives null, which bind shows
                // as an empty list.
                if (response == null || !response.success || response.code != 200 || response.data == null) {
                    return null;
                }
                try {
                    JSONObject json = new JSONObject(response.data);
                    // Two body shapes are accepted: "data" as an array, or "data" as an object
                    // whose "list" is the array. Any other shape returns null.
                    JSONArray array = json.optJSONArray("data");
                    if (array == null && json.optJSONObject("data") != null) {
                        array = json.optJSONObject("data").optJSONArray("list");
                    }
                    return array;
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONArray members) {
                bind(members);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void bind(JSONArray members) {
        // Cleared first so earlier rows are never kept.
        listLayout.removeAllViews();
        // A null array, from a failed load or an unknown shape, leaves the column empty with no
        // message.
        if (members == null) {
            return;
        }
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.optJSONObject(i);
            // Entries that are not JSON objects are skipped.
            if (member == null) {
                continue;
            }
            // optString gives "" for a missing key, so a row may show, and return, an empty
            // nickname or user id.
            final String userId = member.optString("userid");
            final String nickname = member.optString("nickname");
            TextView row = new TextView(this);
            row.setText(nickname);
            row.setOnClickListener(v -> {
                Intent result = new Intent();
                result.putExtra("KEY_USERID", userId);
                result.putExtra("KEY_NICKNAME", nickname);
                setResult(RESULT_OK, result);
                finish();
            });
            listLayout.addView(row);
        }
    }
}
