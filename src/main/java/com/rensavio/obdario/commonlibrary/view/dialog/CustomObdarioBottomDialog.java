package com.rensavio.obdario.commonlibrary.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The menu dialog as a sheet at the bottom of the screen, full width; entries and taps as in
 * {@link CustomObdarioListDialogs}. A touch outside closes it.
 */
public class CustomObdarioBottomDialog extends CustomObdarioListDialogs {

    public CustomObdarioBottomDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
