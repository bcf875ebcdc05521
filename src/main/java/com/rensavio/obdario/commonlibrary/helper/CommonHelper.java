/*
 * Gives modules two input-length thresholds and a server-defined pop-up dialog. Each threshold is
 * read from the shared preferences as a string on every call and falls back to a built-in default,
 * so a stored value takes effect without a restart. showPopup builds an AlertDialog from a
 * PopupBean. Its button looks up the app's module service through ARouter and hands it the
 * pop-up's tag.
 */
package com.rensavio.obdario.commonlibrary.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.history.api.data.LoveHistorySelectBean;

/**
 * Shared helpers of the modules: input length limits (the server may override them through
 * preferences) and showing a server-sent pop-up, whose button opens the pop-up's link.
 */
public final class CommonHelper {

    public static final String KEY_MOBILE_MIN_LENGTH = "common_KEY_MOBILE_MIN_LENGTH";
    public static final String KEY_SEARCH_MIN_LENGTH = "common_KEY_SEARCH_MIN_LENGTH";
    /** A mainland mobile number has 11 digits. */
    public static final int DEFAULT_MOBILE_MIN_LENGTH = 11;
    public static final int DEFAULT_SEARCH_MIN_LENGTH = 1;

    private static final CommonHelper INSTANCE = new CommonHelper();

    private CommonHelper() {
    }

    public static CommonHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Returns 11 unless a value has been stored under KEY_MOBILE_MIN_LENGTH.
     */
    public int getMobileMinLength() {
        return readInt(KEY_MOBILE_MIN_LENGTH, DEFAULT_MOBILE_MIN_LENGTH);
    }

    public int getSearchMinLength() {
        return readInt(KEY_SEARCH_MIN_LENGTH, DEFAULT_SEARCH_MIN_LENGTH);
    }

    /**
     * Values are stored as text and parsed here. For example, " 8 " gives 8, while "", a missing
     * key or "abc" give def. Zero or negative numbers are returned as stored.
     */
    private static int readInt(String key, int def) {
        String v = PreferenceHelper.getInstance().getString(key, "");
        if (TextUtils.isEmpty(v)) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Shows the pop-up; its button closes it and opens its link through the app's module service. */
    public void showPopup(final LoveHistorySelectBean.PopupBean popup, final Context context) {
        // A missing pop-up or context shows nothing.
        if (popup == null || context == null) return;
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        // Empty title or content leaves that part of the dialog out rather than showing a blank
        // line.
        if (!TextUtils.isEmpty(popup.title)) b.setTitle(popup.title);
        if (!TextUtils.isEmpty(popup.content)) b.setMessage(popup.content);
        // An empty button text falls back to a fixed label.
        String button = TextUtils.isEmpty(popup.button) ? "确定" : popup.button;
        b.setPositiveButton(button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is closed before the link is opened.
                dialog.dismiss();
                if (!TextUtils.isEmpty(popup.tag)) {
                    // The service is resolved by its route path at click time. If nothing answers
                    // or the object is another type, the instanceof check skips the call and the
                    // click only closes the dialog.
                    Object service = ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
                    if (service instanceof IObdarioModuleSeivice) {
                        ((IObdarioModuleSeivice) service).goTag(popup.tag, context);
                    }
                }
            }
        });
        // The context must be able to host a dialog window, such as an Activity.
        b.show();
    }
}
