/*
 * Stores four texts and a listener, and builds the dialog in code over a transparent window that a
 * touch outside does not close. The message sits above three full-width stacked buttons, each
 * using a Chinese default label when its text is empty. Each press dismisses the dialog and then
 * runs a Runnable that calls the matching listener method, if a listener is set. The texts are
 * read only in onCreateView, so they must be set before the dialog is shown.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * A tips dialog with a message and three stacked buttons: confirm (onFollowAndExit with the
 * confirm text), cancel (cancel) and a third one (onStay). Every button closes the dialog first.
 */
public class LiveTipsFragmentDialog_ThreeButton extends DialogFragment {

    public interface ThreeButtonListener {
        void onFollowAndExit(String value);

        void cancel();

        void onStay();
    }

    private String contentText;
    private String confirmText;
    private String cancelText;
    private String thirdText;
    private ThreeButtonListener listener;

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    public void setListener(ThreeButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Only outside touches are blocked here. Cancelling another way, such as with the back
        // key, calls none of the listener methods.
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.content.Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView content = new TextView(context);
        content.setGravity(Gravity.CENTER);
        content.setPadding(0, 0, 0, pad);
        content.setText(contentText == null ? "" : contentText);
        root.addView(content);

        // The resolved label, not the raw confirmText, is passed to onFollowAndExit, so an empty
        // confirmText yields "确定".
        final String confirm = TextUtils.isEmpty(confirmText) ? "确定" : confirmText;
        root.addView(button(context, confirm, pad, () -> {
            if (listener != null) listener.onFollowAndExit(confirm);
        }));
        root.addView(button(context, TextUtils.isEmpty(cancelText) ? "取消" : cancelText, pad, () -> {
            if (listener != null) listener.cancel();
        }));
        root.addView(button(context, TextUtils.isEmpty(thirdText) ? "关闭" : thirdText, pad, () -> {
            if (listener != null) listener.onStay();
        }));
        return root;
    }

    /**
     * Puts half the outer padding above and below each button; at density 2.0, pad is 32 px, so
     * each side gets 16 px.
     */
    private TextView button(android.content.Context context, String text, int pad, Runnable action) {
        TextView b = new TextView(context);
        b.setGravity(Gravity.CENTER);
        b.setPadding(0, pad / 2, 0, pad / 2);
        b.setText(text);
        b.setOnClickListener(v -> {
            // Dismisses before the action runs, with state loss allowed, so a tap after the host
            // has saved its state does not throw.
            dismissAllowingStateLoss();
            action.run();
        });
        return b;
    }
}
