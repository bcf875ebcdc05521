/*
 * Lets the user change one family text, or dissolve the family, and then tells the family pages.
 * The title comes from the family_set_titles array at "index". The input starts with "str_input"
 * and is left out for index 2, where the button dissolves instead of saving. save posts familyid,
 * index and str to /family_set.php on the thread pool. Only an errno of 0 sends the
 * ACTION_FAMILY_INFO_UPDATE broadcast and closes the page; any other outcome shows a toast and
 * leaves the page open.
 */
package com.obdario.family.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.utils.toast.ToastUtil;

import org.json.JSONObject;

/**
 * Edits a family's introduction (index 0), name (1) or announcement (3), or dissolves it (2), opened with "familyId",
 * "str_input" (the text now) and "index". Once the server takes it, ACTION_FAMILY_INFO_UPDATE tells the family pages
 * the index and the new text ("str").
 */
public class SetFamilyInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String familyId = getIntent().getStringExtra("familyId");
        // Defaults to 0 when the extra is missing. It also indexes family_set_titles, so it must
        // lie within that array.
        final int index = getIntent().getIntExtra("index", 0);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getResources().getStringArray(R.array.family_set_titles)[index]);
        layout.addView(title);
        final EditText input = new EditText(this);
        input.setId(R.id.et_input);
        input.setText(getIntent().getStringExtra("str_input"));
        if (index != 2) {
            layout.addView(input);
        }
        Button save = new Button(this);
        save.setText(index == 2 ? R.string.family_set_dissolve : R.string.family_set_save);
        // For index 2 the text is always "". Otherwise it is trimmed, so "  abc " is sent as
        // "abc".
        save.setOnClickListener(v -> save(familyId, index, index == 2 ? "" : input.getText().toString().trim()));
        layout.addView(save);
        setContentView(layout);
    }

    private void save(final String familyId, final int index, final String text) {
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... voids) {
                // A null family id is sent as "".
                ApiModels.ApiResponse response = ServerConfig.post("/family_set.php", new ApiModels.ParamBuilder()
                        .add("familyid", familyId == null ? "" : familyId).add("index", index).add("str", text));
                try {
                    // A failed response, a missing body or a body that does not parse gives null,
                    // which onPostExecute shows as the network error toast.
                    return response != null && response.success && response.data != null ? new JSONObject(response.data) : null;
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONObject json) {
                if (json == null) {
                    ToastUtil.show("网络异常");
                    return;
                }
                // A missing errno reads as -1, so it counts as a refusal, and the server's content
                // is shown.
                if (json.optInt("errno", -1) != 0) {
                    ToastUtil.show(json.optString("content"));
                    return;
                }
                Intent update = new Intent(BroadcastActions.ACTION_FAMILY_INFO_UPDATE);
                update.putExtra("index", index);
                // The broadcast carries the same trimmed text that was sent ("" for a dissolve).
                update.putExtra("str", text);
                sendBroadcast(update);
                finish();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
