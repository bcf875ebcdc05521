/*
 * Builds its window and views from fields the setters fill before the dialog is shown.
 * onCreateDialog reads the two cancelable flags and onCreateView reads the texts, so setters
 * called after that do not change the dialog on screen. Every way out goes through one guard: the
 * confirm button calls onConfirm, while the cancel button, back and a touch outside all reach
 * answerCancel. answered lets the listener hear only the first of these, and it is never reset, so
 * one instance reports one answer for its whole life.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * Explains a permission before it is asked for (or before sending the user to the settings): a
 * title, the explanation, a confirm button and, only when setCancelText gave it a text, a cancel
 * button. Back and touches outside can each be switched off. The listener hears onConfirm (the
 * confirm button) or cancel (the cancel button, back or outside); the dialog closes after either.
 */
public class PermissionFragmentDialog extends DialogFragment {

    /** onConfirm's source: the confirm button was pressed. */
    public static final int SOURCE_CONFIRM_BUTTON = 1;

    public interface PermissionDialogListener {
        void onConfirm(int source);

        void cancel();
    }

    /**
     * Null is stored as an empty string, so the view code only has to test for emptiness.
     */
    private String titleText = "";
    private String contentText = "";
    private String confirmText = "";
    private String cancelText = "";
    /**
     * Both flags default to true, so the dialog behaves as an ordinary dialog unless one is
     * switched off.
     */
    private boolean backPressCancelable = true;
    private boolean outsideCancelable = true;
    private PermissionDialogListener listener;
    /**
     * Set by the first answer; any click or cancel after it is ignored.
     */
    private boolean answered;

    public void setTitleText(String titleText) {
        this.titleText = titleText == null ? "" : titleText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText == null ? "" : contentText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText == null ? "" : confirmText;
    }

    /** Shows the cancel button with this text (no cancel button without it). */
    public void setCancelText(String cancelText) {
        this.cancelText = cancelText == null ? "" : cancelText;
    }

    public void setBackPressCancelable(boolean backPressCancelable) {
        this.backPressCancelable = backPressCancelable;
    }

    public void setOutsideCancelable(boolean outsideCancelable) {
        this.outsideCancelable = outsideCancelable;
    }

    public void setListener(PermissionDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A touch outside cancels the dialog, which reaches onCancel, not a click listener.
        dialog.setCanceledOnTouchOutside(outsideCancelable);
        // Returning false lets back reach the dialog, which then cancels and runs onCancel.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Back is swallowed when it may not close the dialog.
                return keyCode == KeyEvent.KEYCODE_BACK && !backPressCancelable;
            }
        });
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(17);
        titleView.setText(titleText);
        // An empty title takes no space, so the explanation moves to the top.
        titleView.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
        root.addView(titleView);

        TextView contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(0, pad, 0, pad);
        contentView.setText(contentText);
        root.addView(contentView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // With no cancel text there is no cancel button, and the confirm button, which then has
        // the only weight, fills the whole row.
        if (!TextUtils.isEmpty(cancelText)) {
            TextView cancelButton = new TextView(context);
            cancelButton.setGravity(Gravity.CENTER);
            cancelButton.setText(cancelText);
            cancelButton.setOnClickListener(v -> {
                dismissAllowingStateLoss();
                // dismiss does not call onCancel, so the cancel answer is sent here directly.
                answerCancel();
            });
            buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        TextView confirmButton = new TextView(context);
        confirmButton.setGravity(Gravity.CENTER);
        // Empty confirm text falls back to a fixed label.
        confirmButton.setText(TextUtils.isEmpty(confirmText) ? "确定" : confirmText);
        confirmButton.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            // A second quick tap before the window closes is dropped here.
            if (!answered) {
                answered = true;
                if (listener != null) {
                    listener.onConfirm(SOURCE_CONFIRM_BUTTON);
                }
            }
        });
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        return root;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reached on back or a touch outside, and guarded by answered just like the cancel button.
        super.onCancel(dialog);
        answerCancel();
    }

    private void answerCancel() {
        if (answered) {
            return;
        }
        answered = true;
        if (listener != null) {
            listener.cancel();
        }
    }
}
