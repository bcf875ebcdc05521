/*
 * Builds a tag editor in code around one shared list, labels: onCreate fills it from the extra,
 * addLabel and each row's remove listener change it, and showLabels redraws every row after each
 * change. save returns a copy of the list and closes the screen.
 */
package com.obdario.me.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdario.me.model.bean.BaseInfoLabelBean;

import java.util.ArrayList;

/**
 * Edits "my tags" of the profile. Extras: "selectedLabel", the BaseInfoLabelBean with the tags
 * chosen so far; "type", its category. Type a tag and add it, tap a tag to drop it; "保存" ends the
 * screen with result RESULT_LABELS and the tags as an ArrayList of String under "selectItems".
 */
public class LabelActivity extends Activity {

    /**
     * Used as the result code itself, not RESULT_OK, so the caller must compare against this
     * value.
     */
    public static final int RESULT_LABELS = 1000;
    /**
     * Checked only in addLabel; tags copied from the extra are not capped.
     */
    public static final int MAX_LABELS = 10;
    public static final String EXTRA_SELECTED_LABEL = "selectedLabel";
    public static final String EXTRA_RESULT = "selectItems";

    private final ArrayList<String> labels = new ArrayList<>();
    private LinearLayout labelsLayout;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object selected = getIntent().getSerializableExtra(EXTRA_SELECTED_LABEL);
        // instanceof also rejects a missing extra; null or empty entries are skipped, so ["a",
        // null, ""] gives just "a".
        if (selected instanceof BaseInfoLabelBean && ((BaseInfoLabelBean) selected).getLabels() != null) {
            for (Object o : ((BaseInfoLabelBean) selected).getLabels()) {
                if (o != null && !TextUtils.isEmpty(String.valueOf(o))) {
                    labels.add(String.valueOf(o));
                }
            }
        }
        // 16 dp in pixels, truncated: density 1.5 gives 24, density 2.0 gives 32.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("我的标签");
        title.setTextSize(18);
        root.addView(title);

        LinearLayout inputRow = new LinearLayout(this);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        input = new EditText(this);
        input.setHint("输入标签");
        input.setSingleLine(true);
        // Zero width with weight 1 gives the field all the width the Add button leaves.
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button add = new Button(this);
        add.setText("添加");
        add.setOnClickListener(v -> addLabel());
        inputRow.addView(add);
        root.addView(inputRow);

        ScrollView scroll = new ScrollView(this);
        labelsLayout = new LinearLayout(this);
        labelsLayout.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(labelsLayout);
        // Zero height with weight 1 lets the list fill the space that is left, keeping the save
        // button on screen however many tags there are.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(v -> save());
        root.addView(save);
        setContentView(root);
        showLabels();
    }

    private void addLabel() {
        String text = input.getText() == null ? "" : input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // Runs on the trimmed text, so " a " matches "a"; a duplicate only clears the field.
        if (labels.contains(text)) {
            input.setText("");
            return;
        }
        // At the cap the typed text stays in the field.
        if (labels.size() >= MAX_LABELS) {
            android.widget.Toast.makeText(this, "最多" + MAX_LABELS + "个标签", android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        labels.add(text);
        input.setText("");
        showLabels();
    }

    private void showLabels() {
        labelsLayout.removeAllViews();
        for (final String label : labels) {
            TextView row = new TextView(this);
            row.setText(label + "  ✕");
            // Raw pixels, unlike the density-scaled outer padding.
            row.setPadding(0, 12, 0, 12);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by value: the first string equal to the one captured when this row
                    // was built.
                    labels.remove(label);
                    showLabels();
                }
            });
            labelsLayout.addView(row);
        }
    }

    private void save() {
        Intent data = new Intent();
        // A copy, so the result does not follow later changes to labels.
        data.putExtra(EXTRA_RESULT, new ArrayList<>(labels));
        setResult(RESULT_LABELS, data);
        finish();
    }
}
