/*
 * Builds its layout in code: an input field capped at MAX_LENGTH and a save button. A tap trims
 * the text, rejects empty input, disables the button and starts a QuickMessageSaveTask. The task
 * gets this activity as its ChatEventCallback, plus the arguments ACTION_ADD, an empty string and
 * the text. The outcome comes back through onRequestResult, which enables the button again and
 * then either closes the screen or shows a toast.
 */
package com.obdario.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obdario.chat.asynctask.QuickMessageSaveTask;
import com.obdario.core.callback.ChatEventCallback;

import java.util.Map;

/**
 * Adds a quick message: the user types it and saves; the save goes to the server (action "1") and
 * the screen closes when it was stored, otherwise it shows the server's text.
 */
public class SetNewQuickMessageActivity extends Activity implements ChatEventCallback {
    /**
     * Sent as the task's first argument.
     */
    public static final String ACTION_ADD = "1";
    /**
     * The LengthFilter cuts typed or pasted text at 50 characters, so nothing longer reaches the
     * save.
     */
    private static final int MAX_LENGTH = 50;

    private EditText input;
    private Button save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(this);
        input.setId(com.obdario.R.id.et_content);
        input.setHint("输入常用语");
        input.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(MAX_LENGTH)});
        root.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(SetNewQuickMessageActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stays disabled until onRequestResult receives event 1 with data, which blocks
                // duplicate saves.
                save.setEnabled(false);
                new QuickMessageSaveTask(SetNewQuickMessageActivity.this).execute(ACTION_ADD, "", text);
            }
        });
        root.addView(save);
        setContentView(root);
    }

    /** The save's outcome (event 1): "result" true closes the screen, else "content" is shown. */
    @Override
    public void onRequestResult(int event, Map<String, Object> data) {
        // Other events, or null data, are ignored, and in that case the button remains disabled.
        if (event != 1 || data == null) return;
        save.setEnabled(true);
        // Only a Boolean true counts as success; a missing value or the string "true" goes to the
        // failure toast.
        if (Boolean.TRUE.equals(data.get("result"))) {
            finish();
        } else {
            Object content = data.get("content");
            Toast.makeText(this, content == null ? "操作失败" : String.valueOf(content), Toast.LENGTH_SHORT).show();
        }
    }
}
