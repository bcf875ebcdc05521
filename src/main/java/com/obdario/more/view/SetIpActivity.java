/*
 * Builds a one-field form in code. The input starts with ServerConfig's current setting, and the
 * label below it writes the trimmed text back, confirms with a toast and closes the screen.
 */
package com.obdario.more.view;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdario.network.api.ServerConfig;
import com.obdario.view.BaseActivity;

/** A test screen to point the app at another server address ("host:port"). */
public class SetIpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        input.setText(ServerConfig.getServerSetting());
        TextView save = new TextView(this);
        save.setText("保存");
        // Inside this lambda `this` is the activity, so it serves as the Toast's context and
        // finish closes the screen.
        save.setOnClickListener(v -> {
            ServerConfig.setServerSetting(input.getText().toString().trim());
            Toast.makeText(this, "已保存", Toast.LENGTH_SHORT).show();
            finish();
        });
        root.addView(input);
        root.addView(save);
        setContentView(root);
    }
}
