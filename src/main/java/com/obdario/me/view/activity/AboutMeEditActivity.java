/*
 * Lets the user type an introduction and submit it with one tap. The text is read from the
 * EditText when the button is pressed, then sent through AboutMeAsyncTask. On success
 * AboutMeSubmitDialog is shown; on failure the error message is shown as a toast.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.obdario.R;
import com.obdario.me.asynctask.AboutMeAsyncTask;
import com.obdario.me.view.view.AboutMeSubmitDialog;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The about me edit screen (obdario://aboutme, the profile's introduction row): the text typed is
 * saved (AboutMeAsyncTask), and a saved text shows AboutMeSubmitDialog.
 */
public class AboutMeEditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_me_edit);
        final EditText content = findViewById(R.id.et_content);
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            // AboutMeAsyncTask.isRunning() is static, so a second tap while any such task is still
            // running is ignored and the text is not sent twice.
            if (AboutMeAsyncTask.isRunning()) {
                return;
            }
            new AboutMeAsyncTask(new AsyncCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean result) {
                    // The answer can come after the user has left the screen; a dialog is shown
                    // only while the activity is not finishing.
                    if (!isFinishing()) {
                        new AboutMeSubmitDialog(AboutMeEditActivity.this).show();
                    }
                }

                @Override
                public void onFailure(ErrorItem errorItem) {
                    // The toast does not check isFinishing, so it can appear after the user has
                    // left.
                    ToastUtil.show(errorItem.getMessage());
                }
            }, content.getText().toString()).executeTask(new Void[0]);
        });
    }
}
