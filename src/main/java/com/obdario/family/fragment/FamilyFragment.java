/*
 * Builds a scrollable list of family rows in code and refills it from the server each time the
 * fragment resumes, or when its tab becomes visible while it is resumed. load runs
 * ServerConfig.getFamilyList on the thread pool, extracts the array from the response JSON and
 * passes it to bind on the main thread. bind clears the list and adds one tappable row per family.
 * Tapping a row starts FamilyInfoDetailActivity with the family id under the extra key familyId.
 */
package com.obdario.family.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "family" tab of the find page: the list of families (name and member count); tapping one
 * opens its detail page.
 */
public class FamilyFragment extends BaseCommonFragment {
    /**
     * Created in onCreateView; bind does nothing while it is null.
     */
    private LinearLayout listLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        listLayout = new LinearLayout(inflater.getContext());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(listLayout);
        return scroll;
    }

    /** Each time the list is shown again (the find page back in front), its counts are asked again. */
    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    /** And when its tab of the find page's pager is chosen again. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when resumed, because earlier calls come before the view exists and onResume
        // loads anyway.
        if (isVisibleToUser && isResumed()) {
            load();
        }
    }

    private void load() {
        new AsyncTask<Void, Void, JSONArray>() {
            @Override
            protected JSONArray doInBackground(Void... voids) {
                // Always asks with the fixed arguments "0" and "20", so no paging happens here.
                ApiResponse response = ServerConfig.getFamilyList("0", "20");
                // A failed, non-200 or empty response yields null, which bind treats as an empty
                // list.
                if (response == null || !response.success || response.code != 200 || response.data == null) {
                    return null;
                }
                try {
                    JSONObject json = new JSONObject(response.data);
                    // Accepts two shapes: data as an array, or data as an object holding a list
                    // array. For example, {"data":{"list":[...]}} takes the second path.
                    JSONArray array = json.optJSONArray("data");
                    if (array == null && json.optJSONObject("data") != null) {
                        array = json.optJSONObject("data").optJSONArray("list");
                    }
                    return array;
                } catch (Exception e) {
                    // Invalid JSON also yields null instead of failing the task.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONArray families) {
                // Runs on the main thread, so bind can safely change views.
                bind(families);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void bind(JSONArray families) {
        // Skips the work when the result arrives after the view or the host is gone.
        if (listLayout == null || getContext() == null) {
            return;
        }
        // Cleared before the null check, so a failed load empties the list instead of keeping old
        // rows.
        listLayout.removeAllViews();
        if (families == null) {
            return;
        }
        for (int i = 0; i < families.length(); i++) {
            JSONObject family = families.optJSONObject(i);
            // Entries that are not objects are skipped.
            if (family == null) {
                continue;
            }
            // optString returns an empty string when id is missing, so the detail page then
            // receives an empty familyId.
            final String id = family.optString("id");
            TextView row = new TextView(getContext());
            // The row text is the name, two spaces, and the count in parentheses; name "Stars"
            // with member_num "12" shows "Stars  (12)".
            row.setText(family.optString("name") + "  (" + family.optString("member_num") + ")");
            row.setOnClickListener(v -> {
                Intent intent = new Intent(v.getContext(), FamilyInfoDetailActivity.class);
                intent.putExtra("familyId", id);
                startActivity(intent);
            });
            listLayout.addView(row);
        }
    }
}
