/*
 * Puts plain text on the system clipboard and shows a short toast; false means nothing was copied.
 */
package com.obdario.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

/** Copies a text to the clipboard and says so. */
public final class ClipboardUtil {

    private ClipboardUtil() {
    }

    public static boolean copy(Context context, CharSequence text) {
        if (context == null || text == null) {
            return false;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // If the service is unavailable, false is returned and no toast appears.
        if (cm == null) {
            return false;
        }
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
        return true;
    }
}
