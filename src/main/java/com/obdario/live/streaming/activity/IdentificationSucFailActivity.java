/*
 * Builds its screen in code from the launch extras: a title, the server's text and one button
 * whose action depends on errno. errno is read once in onCreate and kept in a field, so isSuccess
 * gives the same answer the layout used.
 */
package com.obdario.live.streaming.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.view.BaseActivity;

/**
 * The outcome of a real-name identification (extras: "errno" 0 for success, "content" the
 * server's text, "KEY_AUTH_FROM" where the check was started). Success offers to finish; a
 * failure offers to try again, which reopens the identification screen.
 */
public class IdentificationSucFailActivity extends BaseActivity {
    private int errno;
    private String authFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "errno" reads as -1, which takes the failure branch.
        errno = getIntent().getIntExtra("errno", -1);
        authFrom = getIntent().getStringExtra("KEY_AUTH_FROM");
        String content = getIntent().getStringExtra("content");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText(errno == 0 ? "认证成功" : "认证失败");
        root.addView(title);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        // Null content shows an empty line, not the text "null".
        message.setText(content == null ? "" : content);
        root.addView(message);
        Button button = new Button(this);
        if (errno == 0) {
            button.setText("完成");
            button.setOnClickListener(v -> finish());
        } else {
            button.setText("重新认证");
            // The retry passes KEY_AUTH_FROM on unchanged, so the new attempt keeps its origin,
            // and then finishes this screen, so Back does not return to the old result.
            button.setOnClickListener(v -> {
                android.content.Intent intent = new android.content.Intent(this, IdentificationActivity.class);
                intent.putExtra("KEY_AUTH_FROM", authFrom);
                startActivity(intent);
                finish();
            });
        }
        root.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /**
     * Uses the same test as the title and button, so a missing errno (-1) also counts as failure
     * here.
     */
    public boolean isSuccess() {
        return errno == 0;
    }
}
