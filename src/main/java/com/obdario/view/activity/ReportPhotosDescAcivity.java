/*
 * Builds the request parameters from the intent extras and the trimmed text, and sends them to
 * /report.php on a background thread. The answer is handled on the UI thread. errno 0 shows a
 * success toast and closes the screen. Anything else shows the server's content, or a network
 * message when there is no answer, and re-enables the button so the user can retry.
 */
package com.obdario.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.network.api.ApiModels;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.utils.toast.ToastUtil;

import org.json.JSONObject;

/**
 * The screen to describe a report (opened from a chat's report reasons and obdario://report links): the user adds
 * words to the report and sends it, with what the opener passed: the user reported ("userid"), the reason
 * ("reportType"), the scene and the reported post, comment, photo, message, room or family. Sent, it closes.
 */
public class ReportPhotosDescAcivity extends BaseActivity {

    private EditText descEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_photos_desc);
        descEdit = (EditText) findViewById(R.id.et_report_desc);
        findViewById(R.id.tv_report_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button before the request stops a second tap from sending a
                // duplicate report; only the failure path enables it again.
                v.setEnabled(false);
                submit(v);
            }
        });
    }

    private void submit(final View button) {
        // All values are read on the UI thread before the worker starts. Missing string extras are
        // sent as "" and missing numeric ones as "0", e.g. without KEY_REPORT_DYNAMIC_ID blogid is
        // "0".
        final ApiModels.ParamBuilder params = new ApiModels.ParamBuilder()
                .add("userid", extra("userid"))
                .add("type", String.valueOf(getIntent().getIntExtra("reportType", 0)))
                .add("scene", extra("KEY_REPORT_SCENE"))
                .add("blogid", String.valueOf(getIntent().getLongExtra("KEY_REPORT_DYNAMIC_ID", 0L)))
                .add("commentid", extra("KEY_REPORT_COMMENT_ID"))
                .add("imageid", String.valueOf(getIntent().getLongExtra("KEY_REPORT_IMAGE_ID", 0L)))
                .add("mid", extra("KEY_REPORT_MID"))
                .add("roomid", extra("KEY_PHOTOS_ROOMID"))
                .add("familyid", extra("KEY_PHOTOS_FAMILYID"))
                .add("content", descEdit.getText().toString().trim());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The blocking request runs off the main thread; a null answer is treated below as
                // a network failure.
                final JSONObject answer = CommonUtils.request("/report.php", params);
                // Toasts, finish and the button must be touched on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // optInt falls back to -1, so an answer without errno counts as a failure.
                        if (answer != null && answer.optInt("errno", -1) == 0) {
                            ToastUtil.showToast(ReportPhotosDescAcivity.this, "举报成功，我们会尽快处理");
                            finish();
                        } else {
                            ToastUtil.showToast(ReportPhotosDescAcivity.this,
                                    answer == null ? "网络异常，请检查网络" : answer.optString("content", "举报失败"));
                            button.setEnabled(true);
                        }
                    }
                });
            }
        }, "report").start();
    }

    /**
     * Turns an absent string extra into "", so this method never hands null to the parameter
     * builder.
     */
    private String extra(String key) {
        String value = getIntent().getStringExtra(key);
        return value == null ? "" : value;
    }
}
