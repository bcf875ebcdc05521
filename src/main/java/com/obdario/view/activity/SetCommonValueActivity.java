/*
 * Reads index once in onCreate, sets the title from it and prefills the field; the save button
 * trims the text and passes it to save. Indexes 0 and 1 hand the value back with setResult and
 * close at once, with no network call. Any other index posts the remark to /user_remark.php on a
 * worker thread. The inherited mainHandler then either shows the failure and keeps the screen
 * open, or broadcasts the new remark and closes.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.network.api.ApiModels;
import com.obdario.view.BaseActivity;
import com.obdario.view.model.bean.RemarkNameData;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;

import org.json.JSONObject;

/**
 * Edits one value of the user, by the extra "index": none (0) the nickname, handed back with result code 1 under
 * "nickName"; 1 the job, result code 18004 under "job"; 2 the name the user gives another ("userid", "nickname" of
 * that user, "comefrom" the screen that asked), saved to the server and told to the screens by EVENT_CODE_0028.
 * "edit_text" is the value as it stands.
 */
public class SetCommonValueActivity extends BaseActivity {

    /**
     * Comes from the "index" extra, 0 when absent, and is fixed for the screen's lifetime.
     */
    private int index;
    private EditText valueEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_common_value);
        index = getIntent().getIntExtra("index", 0);
        TextView title = findViewById(R.id.tv_title);
        title.setText(index == 1 ? "职业" : index == 2 ? "备注名" : "昵称");
        valueEdit = findViewById(R.id.et_value);
        String value = getIntent().getStringExtra("edit_text");
        valueEdit.setText(value == null ? "" : value);
        // Places the cursor after the prefilled text, so typing continues the current value.
        valueEdit.setSelection(valueEdit.getText().length());
        if (index == 2) {
            // The other user's nickname appears as a hint while the remark field is empty.
            valueEdit.setHint(getIntent().getStringExtra("nickname"));
        }
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before saving, so "  Tom " is saved as "Tom" and input of only spaces
                // counts as empty.
                save(valueEdit.getText().toString().trim());
            }
        });
    }

    private void save(final String value) {
        if (index == 0) {
            // Only the nickname must be non-empty; a job or a remark can be saved as "".
            if (TextUtils.isEmpty(value)) {
                CommonUtils.showToast("请输入昵称");
                return;
            }
            // The caller tells the two values apart by result code, 1 here and 18004 for the job.
            setResult(1, new Intent().putExtra("nickName", value));
            finish();
        } else if (index == 1) {
            setResult(18004, new Intent().putExtra("job", value));
            finish();
        } else {
            // Extras are read on the UI thread before the worker starts; a missing comefrom is
            // sent as an empty scene.
            final String userId = getIntent().getStringExtra("userid");
            final String comefrom = getIntent().getStringExtra("comefrom");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final JSONObject answer = CommonUtils.request("/user_remark.php", new ApiModels.ParamBuilder()
                            .add("userid", userId).add("remark", value).add("scene", comefrom == null ? "" : comefrom));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Without an answer, or with an errno other than 0 (a missing errno
                            // reads as -1), the screen stays open so the user can retry.
                            if (answer == null || answer.optInt("errno", -1) != 0) {
                                // The server's content is shown when present; otherwise a network
                                // message.
                                String content = answer == null ? "" : answer.optString("content", "");
                                CommonUtils.showToast(TextUtils.isEmpty(content) ? "网络异常，请检查网络" : content);
                                return;
                            }
                            // The event carries both the user id and the new remark, so listening
                            // screens can update the name shown for that user.
                            RemarkNameData remark = new RemarkNameData(userId, value);
                            EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0028", remark));
                            finish();
                        }
                    });
                }
            }, "SetCommonValue-remark").start();
        }
    }
}
