package com.obdario.ring.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdario.ring.entity.RingCmdBean;
import com.obdario.view.BaseActivity;

/**
 * Shows the "you received a ring" effect from a ring command (extra KEY_DATA, the command's JSON
 * with the animation's svga_url); a tap closes it.
 */
public class RingImageActivity extends BaseActivity {
    private RingCmdBean command;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String data = getIntent().getStringExtra("KEY_DATA");
        try {
            command = data == null ? null : new Gson().fromJson(data, RingCmdBean.class);
        } catch (RuntimeException e) {
            command = null;
        }
        if (command == null || command.getSvga_url() == null || command.getSvga_url().isEmpty()) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        TextView label = new TextView(this);
        label.setText("收到戒指");
        root.addView(label);
        root.setOnClickListener(v -> finish());
        setContentView(root);
    }

    public RingCmdBean getCommand() {
        return command;
    }
}
