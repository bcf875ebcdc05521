package com.obdario.chat.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/** Explains a chat tip (from a chat link): the tip's rule text in a dialog. */
public final class MsgTipsHelper {

    private static final MsgTipsHelper INSTANCE = new MsgTipsHelper();

    private MsgTipsHelper() {
    }

    public static MsgTipsHelper getInstance() {
        return INSTANCE;
    }

    /** Shows the rule (msgTips) of the tip of msgType on message msgId. */
    public void showTipsRule(Context context, String msgType, String msgId, String msgTips) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing() || msgTips == null || msgTips.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(msgTips)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
