/*
 * Shows an upgrade dialog built in code from the static fields of Upgrade. On "upgrade" it
 * downloads the package with AudioDownloadTask into a cache file and passes that file to the
 * system installer. The static Upgrade.isDownloading flag is shared state: download sets it before
 * starting and both the success and failure callbacks clear it, so a second tap or a second
 * instance of this screen is turned away while a download runs. install closes the screen whatever
 * the outcome.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdario.common.util.AudioDownloadTask;
import com.obdario.common.util.download.DownloadCallback;
import com.obdario.more.entity.Upgrade;

import java.io.File;

/**
 * The new version (as {@link Upgrade} holds it): title, version and what changed. "Upgrade" downloads the
 * package, showing the progress, and hands it to the system installer; the download address is opened in the
 * browser when the package can't be installed from here. "Later" closes the screen.
 */
public class VersionUpgradeActivity extends Activity {

    /**
     * The progress bar stays hidden until a download starts. The upgrade button is disabled for
     * the download and enabled again only on failure.
     */
    private ProgressBar progress;
    private Button upgrade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.parseColor("#99000000"));
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(20);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(10));
        bg.setColor(Color.WHITE);
        card.setBackground(bg);

        TextView title = new TextView(this);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        String version = Upgrade.version == null ? "" : Upgrade.version;
        // When the server sent no title, a fixed text plus the version is shown; a null version
        // adds nothing.
        title.setText(TextUtils.isEmpty(Upgrade.title) ? "发现新版本 " + version : Upgrade.title);
        card.addView(title);

        TextView desc = new TextView(this);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        desc.setTextColor(Color.DKGRAY);
        desc.setPadding(0, dp(12), 0, dp(12));
        desc.setText(Upgrade.update_desc == null ? "" : Upgrade.update_desc);
        card.addView(desc);

        progress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progress.setMax(100);
        progress.setVisibility(View.GONE);
        card.addView(progress);

        upgrade = new Button(this);
        upgrade.setText("立即升级");
        upgrade.setOnClickListener(v -> download());
        card.addView(upgrade);

        Button later = new Button(this);
        later.setText("以后再说");
        later.setOnClickListener(v -> finish());
        card.addView(later);

        root.addView(card, new FrameLayout.LayoutParams(dp(300), FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        setContentView(root);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void download() {
        final String url = Upgrade.downurl;
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "下载地址无效", Toast.LENGTH_SHORT).show();
            return;
        }
        // The static flag is checked rather than the button, because another instance of this
        // screen, with its own enabled button, could otherwise start a second download.
        if (Upgrade.isDownloading) {
            Toast.makeText(this, "正在下载，请稍候", Toast.LENGTH_SHORT).show();
            return;
        }
        Upgrade.isDownloading = true;
        upgrade.setEnabled(false);
        progress.setVisibility(View.VISIBLE);
        // The external cache is used when available (getExternalCacheDir returns null otherwise),
        // and the internal cache when not. Version "3.1" gives upgrade_3.1.apk and a null version
        // gives upgrade_new.apk, so each download of the same version writes to the same path.
        File target = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                "upgrade_" + (Upgrade.version == null ? "new" : Upgrade.version) + ".apk");
        AudioDownloadTask task = new AudioDownloadTask(url, new DownloadCallback() {
            @Override
            public void onProgress(int percent) {
                progress.setProgress(percent);
            }

            @Override
            public void onSuccess(String localPath) {
                // The flag is cleared before installing so that a later attempt from any screen is
                // not blocked.
                Upgrade.isDownloading = false;
                install(localPath, url);
            }

            @Override
            public void onFailure(int code) {
                // Failure puts the screen back to its starting state so that the user can tap
                // upgrade again.
                Upgrade.isDownloading = false;
                upgrade.setEnabled(true);
                progress.setVisibility(View.GONE);
                Toast.makeText(VersionUpgradeActivity.this, "升级文件下载失败,请确保网络连接正常", Toast.LENGTH_SHORT).show();
            }
        }, true);
        task.setSavePath(target.getAbsolutePath());
        task.start();
    }

    private void install(String path, String url) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        // The installer is given a file URI for the downloaded path, with the package-archive MIME
        // type so that the system offers to install it.
        install.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(install);
        } catch (RuntimeException e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (RuntimeException ignored) {
                Toast.makeText(this, "无法安装新版本", Toast.LENGTH_SHORT).show();
            }
        }
        // The screen closes on every path, including after the toast.
        finish();
    }
}
