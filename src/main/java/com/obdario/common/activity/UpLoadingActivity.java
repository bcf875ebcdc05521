/*
 * Waits on the shared CallStateChecker singleton until its loading is no longer busy, then starts
 * the next screen once and finishes. The activity is a registered LoadListener only between
 * onResume and onPause, so it re-reads the progress and failure state on every resume to make up
 * for events sent while it was paused. checkDone picks the destination from the launching intent's
 * "index" extra and forwards the extras that screen needs.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdario.common.call.CallActivityProvider;
import com.obdario.common.call.CallStateChecker;
import com.obdario.route.live.LiveRouter;

/**
 * Shown while the beauty resources that video calls and live pushing need are still loading. It follows the
 * loading and, once everything is ready, goes on where the user was going: with "index" 2 to the video call
 * screen (with the call's extras: called_userid, call_out, KEY_CALL_ID, userinfo, fromMatch), otherwise to the
 * live push screen. A failed load can be retried.
 */
public class UpLoadingActivity extends Activity implements CallStateChecker.LoadListener {

    /**
     * The "index" value that picks the video call screen; any other value, including a missing
     * extra (read as 0), picks the live push screen.
     */
    public static final int INDEX_VIDEO_CALL = 2;

    private ProgressBar progressBar;
    private TextView hint;
    private Button retry;
    /**
     * Set by checkDone so that the next screen starts only once, even though onResume, onFinished
     * and the retry button all call it.
     */
    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = dp(32);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        hint = new TextView(this);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        hint.setGravity(Gravity.CENTER);
        hint.setText("正在加载资源，请稍候...");
        root.addView(hint);

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(16);
        root.addView(progressBar, lp);

        retry = new Button(this);
        retry.setText("重试");
        retry.setVisibility(android.view.View.GONE);
        // Retry resets the text, asks the checker to load again, and calls checkDone at once in
        // case the checker is already no longer busy.
        retry.setOnClickListener(v -> {
            retry.setVisibility(android.view.View.GONE);
            hint.setText("正在加载资源，请稍候...");
            CallStateChecker.getInstance().retry();
            checkDone();
        });
        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rp.topMargin = dp(16);
        root.addView(retry, rp);
        setContentView(root);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onResume() {
        super.onResume();
        CallStateChecker.getInstance().addListener(this);
        progressBar.setProgress(CallStateChecker.getInstance().getProgress());
        // A failure that completed while the screen was paused is not delivered to this listener,
        // so the failed state is replayed here to show the retry button again.
        if (CallStateChecker.getInstance().hasFailed() && CallStateChecker.getInstance().getProgress() == 100) {
            onFinished(false);
        }
        checkDone();
    }

    @Override
    protected void onPause() {
        CallStateChecker.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    public void onProgress(int percent) {
        // The checker may call from another thread; runOnUiThread posts to the main thread, or
        // runs at once when already on it.
        runOnUiThread(() -> progressBar.setProgress(percent));
    }

    @Override
    public void onFinished(boolean ok) {
        runOnUiThread(() -> {
            if (ok) {
                checkDone();
            } else {
                hint.setText("资源加载失败");
                retry.setVisibility(android.view.View.VISIBLE);
            }
        });
    }

    private void checkDone() {
        // Leaves when the screen has already moved on, is closing, or the checker is still
        // loading; each later onFinished(true) or resume tries again.
        if (done || isFinishing() || CallStateChecker.getInstance().isBusy()) {
            return;
        }
        done = true;
        progressBar.setProgress(100);
        Intent source = getIntent();
        Intent next;
        // For the video call screen, an existing "role" extra is kept. Otherwise call_out true
        // gives role 2 and false or missing gives role 1.
        if (source.getIntExtra("index", 0) == INDEX_VIDEO_CALL) {
            next = new Intent(this, CallActivityProvider.getVideoCallActivity());
            if (source.getExtras() != null) {
                next.putExtras(source.getExtras());
            }
            // All launching extras are copied except "index", which only served to choose the
            // screen.
            next.removeExtra("index");
            if (!next.hasExtra("role")) {
                next.putExtra("role", source.getBooleanExtra("call_out", false) ? 2 : 1);
            }
        } else {
            next = new Intent(this, LiveRouter.getInstance().getPushActivity());
            // The push screen gets role 1 only; none of the launching extras are copied to it.
            next.putExtra("role", 1);
        }
        startActivity(next);
        finish();
    }
}
