/*
 * Loads the anchors on a plain thread, turns each one into a text row and hands the finished list
 * to the main thread. There it replaces the adapter's backing list and notifies the adapter. A
 * failed or unreadable reply produces an empty list, which still replaces the old rows.
 */
package com.obdario.family.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.view.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The anchors of a family (extra "familyId"), loaded with ServerConfig.getFamilyLivers: one row
 * per anchor with the nickname and whether they are live now.
 */
public class FamilyLiverListActivity extends BaseActivity {
    private String familyId;
    private ArrayAdapter<String> adapter;
    /**
     * Backing list of the adapter; changed only on the main thread, and always followed by
     * notifyDataSetChanged.
     */
    private final List<String> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        familyId = getIntent().getStringExtra("familyId");
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        setContentView(list);
        load();
    }

    private void load() {
        new Thread(() -> {
            ApiModels.ApiResponse response = ServerConfig.getFamilyLivers(familyId);
            final List<String> loaded = new ArrayList<>();
            if (response != null && response.success && response.code == 200 && response.data != null) {
                try {
                    JSONObject json = new JSONObject(response.data);
                    JSONArray array = json.optJSONArray("data");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        // A non-object item throws and stops the loop, and the rows read before it
                        // are still shown.
                        JSONObject item = array.getJSONObject(i);
                        String line = item.optString("nickname");
                        // Only is_live "1" appends the live marker after the nickname; any other
                        // value, or a missing field, shows the nickname alone.
                        if ("1".equals(item.optString("is_live"))) {
                            line += "  直播中";
                        }
                        loaded.add(line);
                    }
                } catch (org.json.JSONException ignored) {
                    // an unreadable answer shows an empty list
                }
            }
            runOnUiThread(() -> {
                rows.clear();
                rows.addAll(loaded);
                adapter.notifyDataSetChanged();
            });
        }).start();
    }
}
