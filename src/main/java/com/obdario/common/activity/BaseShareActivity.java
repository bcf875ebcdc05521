package com.obdario.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obdario.view.BaseActivity;

/**
 * Base of the screens that share (the anchor's live screen): besides the app's own share panels, a screen can hand
 * a text and link to any app through the system's share sheet.
 */
public abstract class BaseShareActivity extends BaseActivity {

    /** Shares title, text and link with another app chosen by the user. */
    public void shareText(String title, String body, String url) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            text.append(title);
        }
        if (!TextUtils.isEmpty(body)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(body);
        }
        if (!TextUtils.isEmpty(url)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(url);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title == null ? "" : title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            startActivity(Intent.createChooser(send, "分享到"));
        } catch (RuntimeException ignored) {
            // no app can share text
        }
    }

    /** Opens a shared link in the browser. */
    public void openSharedLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (RuntimeException ignored) {
            // no browser
        }
    }
}
