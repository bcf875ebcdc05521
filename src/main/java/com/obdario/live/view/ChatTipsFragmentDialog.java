/*
 * Builds the tips dialog in code: callers set the picture, message, confirm label, cancelability
 * and one listener before showing it, and onCreateView reads those fields to lay out a white
 * vertical column. The picture, message and label fields are read only there, so changing them
 * after the view exists has no visible effect. Either button dismisses the dialog first and then
 * calls the listener: confirm passes its label, and cancel calls the empty default unless the
 * listener overrides it.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * The accost / video-call tips dialog: a picture, a message, and a confirm and a cancel button.
 * The listener hears which was pressed; the dialog closes after either.
 */
public class ChatTipsFragmentDialog extends DialogFragment {

    /**
     * The single callback type; cancel has an empty default, so a listener only has to implement
     * onConfirm.
     */
    public interface OnTipsClickListener {
        void onConfirm(String text);

        default void cancel() {
        }
    }

    /**
     * Marker subinterfaces that add nothing; every listener setter takes the base type, so any of
     * them can be passed.
     */
    public interface OnConfirmListener extends OnTipsClickListener {
    }

    public interface TipsListener extends OnTipsClickListener {
    }

    /**
     * 0 means no picture: onCreateView adds the ImageView only for a non-zero resource.
     */
    private int iconRes;
    private String content = "";
    /**
     * Default confirm label; setConfirmText keeps it when given null or an empty string.
     */
    private String confirmText = "确定";
    private boolean outsideCancelable = true;
    private OnTipsClickListener listener;

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setImageRes(int iconRes) {
        setIconRes(iconRes);
    }

    public void setTipsImage(int iconRes) {
        setIconRes(iconRes);
    }

    public void setContent(String content) {
        // Null is stored as an empty string, so the message TextView never receives null.
        this.content = content == null ? "" : content;
    }

    public void setTipsContent(String content) {
        setContent(content);
    }

    public void setConfirmText(String confirmText) {
        if (confirmText != null && confirmText.length() > 0) {
            this.confirmText = confirmText;
        }
    }

    public void setOutsideCancelable(boolean outsideCancelable) {
        // Sets both the field, which onCreateDialog later uses for outside touches, and the
        // fragment's own cancelable flag, which governs cancelling by back key and touch.
        this.outsideCancelable = outsideCancelable;
        setCancelable(outsideCancelable);
    }

    /**
     * All four listener setters write the same field, so only one listener is held and the last
     * call wins.
     */
    public void setOnTipsClickListener(OnTipsClickListener listener) {
        this.listener = listener;
    }

    public void setOnConfirmListener(OnTipsClickListener listener) {
        this.listener = listener;
    }

    public void setListener(OnTipsClickListener listener) {
        this.listener = listener;
    }

    public void setTipsListener(OnTipsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(outsideCancelable);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the white root column visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.content.Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            root.addView(icon);
        }
        TextView message = new TextView(context);
        message.setText(content);
        message.setGravity(Gravity.CENTER);
        root.addView(message);
        TextView confirm = new TextView(context);
        confirm.setText(confirmText);
        confirm.setGravity(Gravity.CENTER);
        // Dismisses before notifying, allowing state loss so a click after the host saved its
        // state does not throw; the listener gets the label actually shown.
        confirm.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onConfirm(confirmText);
            }
        });
        root.addView(confirm);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.cancel();
            }
        });
        root.addView(cancel);
        return root;
    }
}
