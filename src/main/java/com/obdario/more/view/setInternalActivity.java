/*
 * Builds its form in code: a title, the input, a live character count, the blog checkbox and a
 * save button. Each save takes one of two paths, chosen once in onCreate. The result path returns
 * the text and blog flag and closes at once. The link path starts SignatureSyncTask with this
 * screen as its callback, so dobeforeAscTask and doAfterAscTask drive the progress indicator and
 * the button state.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.view.BaseActivity;
import com.obdario.view.asynctask.SignatureSyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Edits the user's text signature ("interest" extra: the current text).
 * <ul>
 * <li>Opened by a profile screen (for a result): saving returns result code 5 with the new text under
 * "interest" and the blog choice under "interest_sync_to_blog"; the caller submits it.</li>
 * <li>Opened by the obdario://text_signature link ("formTag" true): nobody waits for a result, so the
 * screen submits the signature itself (SignatureSyncTask) and closes once the server accepted it.</li>
 * </ul>
 */
public class setInternalActivity extends BaseActivity implements AsyncTaskCallback {

    /** The result code the profile screens read the new signature under. */
    public static final int RESULT_SIGNATURE = 5;
    public static final String EXTRA_SIGNATURE = "interest";
    public static final String EXTRA_SYNC_TO_BLOG = "interest_sync_to_blog";

    private EditText signatureInput;
    private CheckBox syncToBlogBox;
    private TextView countText;
    private Button saveButton;
    /** True when opened from a link: this screen submits the signature itself. */
    private boolean standalone;
    /**
     * The text handed to SignatureSyncTask. doAfterAscTask returns this value, not the field's
     * current text, so edits made while the request runs do not reach the result.
     */
    private String pendingSignature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra reads as false, so a plain start with no "formTag" takes the for-result
        // path.
        standalone = intent.getBooleanExtra("formTag", false);
        String current = intent.getStringExtra(EXTRA_SIGNATURE);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("\u7f16\u8f91\u7b7e\u540d");
        root.addView(title);
        signatureInput = new EditText(this);
        signatureInput.setHint("\u5199\u70b9\u4ec0\u4e48\u4ecb\u7ecd\u81ea\u5df1\u5427");
        signatureInput.setText(current == null ? "" : current);
        root.addView(signatureInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        countText = new TextView(this);
        root.addView(countText);
        syncToBlogBox = new CheckBox(this);
        syncToBlogBox.setText("\u540c\u6b65\u5230\u52a8\u6001");
        root.addView(syncToBlogBox);
        saveButton = new Button(this);
        saveButton.setText("\u4fdd\u5b58");
        saveButton.setOnClickListener(v -> save());
        root.addView(saveButton);
        setContentView(root);

        // The watcher is attached after the initial setText, so the starting text is counted by
        // the explicit updateCount call below rather than by the watcher.
        signatureInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount();
            }
        });
        updateCount();
    }

    private void updateCount() {
        // This counts raw characters before trimming. For example, " ab " shows 4 while save sends
        // "ab".
        countText.setText(String.valueOf(signatureInput.getText().length()));
    }

    private void save() {
        String text = signatureInput.getText().toString().trim();
        boolean sync = syncToBlogBox.isChecked();
        if (!standalone) {
            Intent data = new Intent();
            data.putExtra(EXTRA_SIGNATURE, text);
            data.putExtra(EXTRA_SYNC_TO_BLOG, sync);
            // On this path the blog choice travels as a boolean extra, while the task receives it
            // as "1" or "0".
            setResult(RESULT_SIGNATURE, data);
            finish();
            return;
        }
        pendingSignature = text;
        new SignatureSyncTask(this).executeTask(text, sync ? "1" : "0");
    }

    @Override
    public void dobeforeAscTask() {
        // Disabling save blocks a second submission while one is running. doAfterAscTask enables
        // it again on every outcome.
        saveButton.setEnabled(false);
        showProgress();
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        dismissProgress();
        saveButton.setEnabled(true);
        // Success needs both a SetUserInfoBean and errno 0. Any other bean type, any other errno
        // and a null answer all fall through to the toast.
        if (baseBean instanceof SetUserInfoBean && baseBean.getErrno() == 0) {
            Intent data = new Intent();
            data.putExtra(EXTRA_SIGNATURE, pendingSignature);
            // The success result carries only the signature text, not the blog choice.
            setResult(RESULT_SIGNATURE, data);
            finish();
            return;
        }
        // This shows the answer's content when it has some, otherwise a fixed fallback message.
        // The screen stays open so the user can try again.
        String message = baseBean != null && !TextUtils.isEmpty(baseBean.getContent())
                ? baseBean.getContent() : "\u4fdd\u5b58\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5";
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
