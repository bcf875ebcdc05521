/*
 * Shows the title and the message as two text rows with one close button; both are read when the
 * view is built, and a null one shows as an empty row.
 */
package com.obdario.live.view;

import android.content.Context;

/** Tells why lighting a medal failed: a title and the server's message. */
public class OneKeyLightMedalErrorDialog extends MedalDialogBase {
    public static final String TAG = "OneKeyLightMedalErrorDialog";

    private String title;
    private String message;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    protected void fillContent(Context context) {
        addText(context, title, 17);
        addText(context, message, 14);
        addButton(context, "知道了", null);
    }
}
