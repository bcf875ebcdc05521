/*
 * Lets the user pick which room members receive a gift. onCreate turns the KEY_USERIDS extra into
 * selectedIds, builds a confirm row over a scrolling list and starts loadMembers. loadMembers
 * fetches the room's members off the UI thread. bind draws one checkbox per member and keeps
 * selectedIds in step with the ticks. confirm posts, as EVENT_CODE_0089, the loaded members whose
 * ids are in selectedIds, then closes. A failed load closes the page without posting anything.
 */
package com.obdario.family.activity.kt;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.view.BaseActivity;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Picks who receives a gift in a room: lists the room's members (extra KEY_ROOM_ID) with those in
 * KEY_USERIDS (comma separated) ticked; "确定" sends the ticked members as EVENT_CODE_0089 and
 * closes.
 */
public class GiftMemberListListActivity extends BaseActivity {
    public static final String KEY_ROOM_ID = "KEY_ROOM_ID";
    public static final String KEY_USERIDS = "KEY_USERIDS";

    /**
     * Replaced on each load. confirm walks this list, so the posted members keep the server's
     * order.
     */
    private final List<GiftUsersMember> members = new ArrayList<>();
    /**
     * The ids of the ticked members, seeded from the extra. Duplicate ids collapse. Ids of people
     * not in the loaded list are never posted.
     */
    private final Set<String> selectedIds = new HashSet<>();
    private LinearLayout listLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String ids = getIntent().getStringExtra(KEY_USERIDS);
        if (ids != null && ids.length() > 0) {
            // The pieces are not trimmed, so the ids must come without spaces: "12, 34" yields "
            // 34", which never matches user id "34".
            selectedIds.addAll(Arrays.asList(ids.split(",")));
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView confirm = new TextView(this);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> confirm());
        root.addView(confirm);
        ScrollView scroll = new ScrollView(this);
        listLayout = new LinearLayout(this);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(listLayout);
        // Zero height with weight 1 lets the list fill the space left under the confirm row.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        loadMembers(getIntent().getStringExtra(KEY_ROOM_ID));
    }

    private void loadMembers(final String roomId) {
        new AsyncTask<Void, Void, List<GiftUsersMember>>() {
            @Override
            protected List<GiftUsersMember> doInBackground(Void... voids) {
                // A null room id is sent as "".
                ApiResponse response = ServerConfig.getRoomMembers(roomId == null ? "" : roomId);
                if (response == null || !response.success || response.code != 200 || response.data == null) {
                    return null;
                }
                try {
                    JSONObject json = new JSONObject(response.data);
                    // Two answer shapes are accepted: "data" as an array, or "data" as an object
                    // with a "list" array, e.g. {"data":{"list":[...]}}.
                    JSONArray array = json.optJSONArray("data");
                    if (array == null && json.optJSONObject("data") != null) {
                        array = json.optJSONObject("data").optJSONArray("list");
                    }
                    if (array == null) {
                        // When neither shape is present the load still counts as a success, and
                        // the page shows no rows.
                        return new ArrayList<>();
                    }
                    return new Gson().fromJson(array.toString(), new TypeToken<List<GiftUsersMember>>() {
                    }.getType());
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<GiftUsersMember> result) {
                members.clear();
                // Null means the request or its parsing failed. The page shows a toast and closes,
                // and no event is sent.
                if (result == null) {
                    Toast.makeText(GiftMemberListListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                members.addAll(result);
                bind();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void bind() {
        listLayout.removeAllViews();
        for (final GiftUsersMember member : members) {
            CheckBox row = new CheckBox(this);
            row.setText(member.getNickname());
            // The tick comes from selectedIds, so members named in the extra start ticked.
            row.setChecked(selectedIds.contains(member.getUserid()));
            // The set, not the checkbox state, is what confirm reads, so this listener must keep
            // the two in step.
            row.setOnCheckedChangeListener((button, checked) -> {
                if (checked) {
                    selectedIds.add(member.getUserid());
                } else {
                    selectedIds.remove(member.getUserid());
                }
            });
            listLayout.addView(row);
        }
    }

    private void confirm() {
        ArrayList<GiftUsersMember> chosen = new ArrayList<>();
        for (GiftUsersMember member : members) {
            if (selectedIds.contains(member.getUserid())) {
                chosen.add(member);
            }
        }
        // Posted even when nothing is ticked, with an empty list.
        EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0089", chosen));
        finish();
    }
}
