package com.rensavio.obdario.commonlibrary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

/**
 * Base of the app's own dialogs: a Dialog that is its views' click listener. Subclasses build
 * their view into contentView, style {@link #window}, size it with the width helpers,
 * and report to {@link #listener} (set by callers with setListener) or {@link #dialogClickListener}.
 *
 * The listener interfaces have no-op defaults so a caller implements only what its dialog
 * reports. A button or item reported by a dialog (onButtonClick / onItemClick) reaches a caller
 * that only implements onAction.
 */
public class BaseDialog extends Dialog implements View.OnClickListener {

    /** Told what the user did in a dialog. */
    public interface OnDialogListener {
        default void onConfirm(int code, Object data) {
        }

        default void onCancel(int code) {
        }

        default void onAction(int which, Object data) {
        }

        /** An action without data (e.g. a button of the dialog at this position). */
        default void onAction(int which) {
        }

        default void onDialogResult(int flag, Object data) {
        }

        /** An event of the dialog without data, told by its flag. */
        default void onDialogEvent(int flag) {
        }

        default void onDismiss(int which) {
        }

        default void onButtonClick(int which) {
        }

        default void onButtonClick(int which, Object data) {
            onAction(which, data);
        }

        default void onItemClick(int position, Object item) {
            onAction(position, item);
        }

        default void onResult(int position, Object data) {
        }

        /** A button of the dialog (its index) was tapped. */
        default void onClick(int which) {
        }
    }

    public interface DialogCallback extends OnDialogListener {
    }

    public interface DialogListener extends OnDialogListener {
    }

    /** Told when the dialog went away, and why (a caller-defined code). */
    public interface DismissCallback {
        void onDismiss(int reason);
    }

    /** Told which of a dialog's buttons was tapped (its index) and the tag it carries. */
    public interface OnDialogClickListener {
        void onDialogClick(int which, Object data);
    }

    protected Context context;
    /** This dialog's window, for subclasses to style (background, gravity, animations). */
    protected Window window;
    /** The same window under the name some dialogs use. */
    protected Window dialogWindow;
    /** The context and window under the names some dialogs use (Dialog's own are hidden). */
    protected Context mContext;
    protected Window mWindow;
    protected View contentView;
    protected OnDialogListener listener;
    protected OnDialogClickListener dialogClickListener;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        this.window = getWindow();
        this.mContext = context;
        this.mWindow = this.window;
        this.dialogWindow = window;
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.window = getWindow();
        this.mContext = context;
        this.mWindow = this.window;
        this.dialogWindow = window;
    }

    public void setListener(OnDialogListener listener) {
        this.listener = listener;
    }

    public void setOnDialogListener(OnDialogListener listener) {
        this.listener = listener;
    }

    public void setDialogClickListener(OnDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    /** Whether a touch outside the dialog closes it. */
    public void setOutsideCancel(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    /** Subclasses handle their views' clicks after calling this. */
    @Override
    public void onClick(View v) {
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * The usual width of a centred dialog: the screen less 40dp each side. Static, so that a
     * dialog declaring its own getDialogWidth (the Kotlin ones do, without override) keeps it.
     */
    public static int getDialogWidth() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels - (int) (80 * dm.density + 0.5f);
    }

    public int getDefaultWidth() {
        return getDialogWidth();
    }

    public int getDefaultDialogWidth() {
        return getDialogWidth();
    }

    public int getLayoutWidth() {
        return getScreenWidth();
    }

    public int getLayoutHeight() {
        return getScreenHeight();
    }

    public int dpToPx(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public int dp2px(float dp) {
        return dpToPx(dp);
    }

    public int dp2px(int dp) {
        return dpToPx((float) dp);
    }

    private DisplayMetrics metrics() {
        return getContext().getResources().getDisplayMetrics();
    }
}
