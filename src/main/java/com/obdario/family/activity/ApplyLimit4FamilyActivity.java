/*
 * Builds a number field and a save button in code. Saving posts the trimmed level on a background
 * thread, with an empty field sent as "0", then closes the screen on success or shows a failure
 * toast, back on the main thread.
 */
package com.obdario.family.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.text.InputType;

import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.view.BaseActivity;

/**
 * Join conditions of a family (extra "familyId"): the minimum wealth level an applicant needs.
 * Saving sends it with ServerConfig.setFamilyJoinLimit and closes the screen when accepted.
 */
public class ApplyLimit4FamilyActivity extends BaseActivity {
    private String familyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        familyId = getIntent().getStringExtra("familyId");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView label = new TextView(this);
        label.setText("申请加入家族需要的财富等级");
        root.addView(label);
        final EditText level = new EditText(this);
        level.setId(com.obdario.R.id.et_value);
        level.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(level);
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(v -> save(level.getText().toString().trim()));
        root.addView(save);
        setContentView(root);
    }

    private void save(String level) {
        new Thread(() -> {
            ApiModels.ApiResponse response = ServerConfig.setFamilyJoinLimit(familyId, level.isEmpty() ? "0" : level);
            // Counted as accepted only when the call succeeded and the server code is 200; a null
            // response counts as failure.
            final boolean ok = response != null && response.success && response.code == 200;
            runOnUiThread(() -> {
                if (ok) {
                    finish();
                } else {
                    Toast.makeText(this, "保存失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }
}
