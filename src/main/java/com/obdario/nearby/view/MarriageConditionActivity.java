package com.obdario.nearby.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.view.BaseActivity;

/**
 * The "set your marriage conditions" prompt opened from the nearby page (extras
 * KEY_MARRIAGE_CONFIG_DATA and KEY_NEARBY_SEARCH_ICON_LOCATION, the search icon's centre, kept in
 * searchIconLocation so the prompt can shrink into it). "去设置" returns RESULT_OK (the caller
 * opens the search settings), closing returns RESULT_CANCELED.
 */
public class MarriageConditionActivity extends BaseActivity {
    public static int[] searchIconLocation = new int[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int[] location = getIntent().getIntArrayExtra("KEY_NEARBY_SEARCH_ICON_LOCATION");
        if (location != null && location.length >= 2) {
            searchIconLocation = location;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView go = new TextView(this);
        go.setText("去设置");
        go.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("KEY_MARRIAGE_CONFIG_DATA", getIntent().getSerializableExtra("KEY_MARRIAGE_CONFIG_DATA")));
            finish();
        });
        TextView close = new TextView(this);
        close.setText("关闭");
        close.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        root.addView(go);
        root.addView(close);
        setContentView(root);
    }
}
