package com.obdario.common.view;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

/**
 * Base of the share panels (live room share). Besides the app's own share targets, a panel can hand a text and
 * link to any app through the system's share sheet, and close itself.
 */
public abstract class BaseShareFragment extends Fragment {

    /** Shares title, text and link with another app chosen by the user. */
    public void shareText(String title, String body, String url) {
        if (getActivity() == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, body, url}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            startActivity(Intent.createChooser(send, "分享到"));
        } catch (RuntimeException ignored) {
            // nothing can share text
        }
    }

    /** Removes the panel from its screen. */
    public void closePanel() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
