/*
 * Builds the dialog in code over a transparent window: a title hidden when empty, the message, and
 * a row with cancel on the left and confirm on the right. setTitle and setContent store their text
 * and, once the view exists, also update it on screen. The button texts, input mode and
 * outside-touch flag are read only when the view or dialog is created, so they must be set before
 * showing. In MODE_INPUT the message becomes the hint of a text box, whose trimmed text goes to
 * onConfirm instead of the confirm label. Both buttons close the dialog before calling the
 * listener.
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
 * A tips dialog: optional title, a message and a confirm and a cancel button (a button whose text is
 * empty keeps its default text "确定" / "取消"). The listener hears which button was pressed; the
 * dialog closes after either.
 */
public class LiveTipsFragmentDialog extends DialogFragment {

    /** Told which button was pressed: onConfirm with the confirm button's text, or cancel. */
    public interface OnTipsClickListener {
        void onConfirm(String text);

        default void cancel() {
        }
    }

    /**
     * These sub-interfaces add nothing of their own. Any of them, or OnTipsClickListener itself,
     * is accepted by all three listener setters, which write the same field.
     */
    public interface OnTipsListener extends OnTipsClickListener {
    }

    public interface ConfirmListener extends OnTipsClickListener {
    }

    public interface TipsListener extends OnTipsClickListener {
    }

    public interface OnButtonClickListener extends OnTipsClickListener {
    }

    private String title = "";
    private String content = "";
    private String okText = "";
    private String cancelText = "";
    private boolean cancelOutside = true;
    /** "INPUT": the dialog shows a text box and onConfirm receives what was typed. */
    public static final String MODE_INPUT = "INPUT";
    private String inputMode = "";
    private android.widget.EditText inputView;
    private OnTipsClickListener listener;
    private TextView titleView;
    private TextView contentView;

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
        // titleView is null until onCreateView, so before then only the field changes.
        // onCreateView applies the stored title by calling this method again.
        if (titleView != null) {
            titleView.setText(this.title);
            titleView.setVisibility(TextUtils.isEmpty(this.title) ? View.GONE : View.VISIBLE);
        }
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
        if (contentView != null) {
            contentView.setText(this.content);
        }
    }

    public void setContentText(String content) {
        setContent(content);
    }

    public void setOkText(String okText) {
        this.okText = okText == null ? "" : okText;
    }

    public void setConfirmText(String text) {
        setOkText(text);
    }

    public void setSureText(String text) {
        setOkText(text);
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText == null ? "" : cancelText;
    }

    /** Whether a touch outside the dialog (or back) closes it; true by default. */
    /** MODE_INPUT turns the content into a text box whose text goes to onConfirm; anything else shows plain tips. */
    public void setInputMode(String mode) {
        inputMode = mode == null ? "" : mode;
    }

    /**
     * Stores the flag that onCreateDialog passes to setCanceledOnTouchOutside, and also makes the
     * DialogFragment cancelable or not, which governs the back key.
     */
    public void setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        setCancelable(cancelOutside);
    }

    public void setListener(OnTipsClickListener listener) {
        this.listener = listener;
    }

    public void setOnTipsClickListener(OnTipsClickListener listener) {
        this.listener = listener;
    }

    public void setOnButtonClickListener(OnTipsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(cancelOutside);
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
        // Converts 16 dp to pixels; at a density of 2.0 the padding is 32 px on each side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(17);
        root.addView(titleView);
        // Runs after titleView exists, so the stored title is shown now and an empty title hides
        // the view.
        setTitle(title);

        contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(0, pad, 0, pad);
        root.addView(contentView);
        setContent(content);
        // The message view stays in the layout but is hidden. The message now appears only as the
        // text box's hint, which disappears once the user types.
        if (MODE_INPUT.equals(inputMode)) {
            inputView = new android.widget.EditText(context);
            inputView.setHint(content);
            contentView.setVisibility(View.GONE);
            root.addView(inputView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancelButton = new TextView(context);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setText(TextUtils.isEmpty(cancelText) ? "取消" : cancelText);
        cancelButton.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.cancel();
            }
        });
        TextView okButton = new TextView(context);
        okButton.setGravity(Gravity.CENTER);
        final String confirm = TextUtils.isEmpty(okText) ? "确定" : okText;
        okButton.setText(confirm);
        okButton.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (listener != null) {
                // Without a text box the resolved confirm label is passed, so an empty okText
                // gives onConfirm "确定". In input mode the text is trimmed, so an entry of only
                // spaces arrives as an empty string.
                listener.onConfirm(inputView != null ? inputView.getText().toString().trim() : confirm);
            }
        });
        // Both buttons have zero width and weight 1, so they split the row evenly whatever their
        // texts.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(okButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        return root;
    }
}
