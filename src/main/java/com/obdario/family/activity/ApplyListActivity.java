/*
 * Loads the family's applications on the pool executor and rebuilds the whole list from the
 * reply's data array. Each row carries two buttons that post a decision with status 1 or 2 for
 * that applicant. After every decision, whether or not the reply parsed, the list is loaded again,
 * so the rows follow what the server returns.
 */
package com.obdario.family.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.utils.toast.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The applications to join the user's family (opened from the family page and its chat room, by the head or an
 * officer): each applicant with what they wrote, to take in ("同意") or turn down ("拒绝").
 */
public class ApplyListActivity extends BaseActivity {

    private LinearLayout listLayout;
    /**
     * Stays empty when the user info has no family id, and requests then go out with an empty
     * familyid.
     */
    private String familyId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ApplicationBase.getUserInfo() != null && ApplicationBase.getUserInfo().getFamily() != null
                && ApplicationBase.getUserInfo().getFamily().getId() != null) {
            familyId = ApplicationBase.getUserInfo().getFamily().getId();
        }
        ScrollView scroll = new ScrollView(this);
        listLayout = new LinearLayout(this);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(listLayout);
        setContentView(scroll);
        load();
    }

    private void load() {
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... voids) {
                return request("/family_apply_list.php", new ApiModels.ParamBuilder().add("familyid", familyId));
            }

            @Override
            protected void onPostExecute(JSONObject json) {
                bind(json == null ? null : json.optJSONArray("data"));
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns null for no response, a failed one, no body, or a body that is not a JSON object;
     * load then shows nothing and handle shows no toast.
     */
    private static JSONObject request(String path, ApiModels.ParamBuilder params) {
        ApiModels.ApiResponse response = ServerConfig.post(path, params);
        try {
            return response != null && response.success && response.data != null ? new JSONObject(response.data) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private void bind(JSONArray applications) {
        // Clearing first makes a reload replace the rows instead of appending to them; a null
        // array leaves the list empty.
        listLayout.removeAllViews();
        for (int i = 0; applications != null && i < applications.length(); i++) {
            final JSONObject a = applications.optJSONObject(i);
            LinearLayout row = new LinearLayout(this);
            row.setPadding(32, 24, 32, 24);
            TextView text = new TextView(this);
            text.setText(a.optString("nickname") + "：" + a.optString("content"));
            row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            // Pairs of status and label: status 1 takes the applicant in and status 2 turns them
            // down.
            for (final String[] choice : new String[][]{{"1", "同意"}, {"2", "拒绝"}}) {
                TextView button = new TextView(this);
                button.setPadding(24, 0, 24, 0);
                button.setText(choice[1]);
                // The tapped row's userid is sent; an item without one sends an empty string,
                // since optString defaults to "".
                button.setOnClickListener(v -> handle(a.optString("userid"), choice[0]));
                row.addView(button);
            }
            listLayout.addView(row);
        }
    }

    private void handle(final String userId, final String status) {
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... voids) {
                return request("/family_apply_handle.php", new ApiModels.ParamBuilder()
                        .add("familyid", familyId).add("userid", userId).add("status", status));
            }

            @Override
            protected void onPostExecute(JSONObject json) {
                if (json != null) {
                    // The server's content message is shown only when the reply parsed.
                    ToastUtil.show(json.optString("content"));
                }
                // Reloads after each decision, answered or not.
                load();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
