package com.obdario.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * A warning from the server (e.g. about the user's voice content, "from" audio) shown over whatever is on screen;
 * the user confirms it and the screen closes.
 */
public class WaringDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String desc = getIntent().getStringExtra("desc");
        if (TextUtils.isEmpty(desc)) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("警告")
                .setMessage(desc)
                .setCancelable(false)
                .setPositiveButton("我知道了", (d, w) -> finish())
                .show();
    }
}
