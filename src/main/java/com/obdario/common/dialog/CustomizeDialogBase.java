package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

/** Base of the app's own dialogs: keeps the context and window and offers the size helpers they lay out with. */
public class CustomizeDialogBase extends Dialog {

    protected Context context;
    protected Window window;

    public CustomizeDialogBase(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.window = getWindow();
    }

    /** The context the dialog was made with (may be null when it was made without one). */
    public Context getDialogContext() {
        return context;
    }

    /** dp in px on this screen. */
    protected int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    protected int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /** Applies the window attributes (size, gravity, alpha) to this dialog's window. */
    protected void applyWindowAttributes(WindowManager.LayoutParams lp) {
        Window w = window != null ? window : getWindow();
        if (w != null) {
            w.setAttributes(lp);
        }
    }
}
