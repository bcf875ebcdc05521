/*
 * Builds the invitation-code dialog in code: a title, a single-line input prefilled with any
 * earlier code, and a row of two equal-width buttons. The confirm button reads and trims the text,
 * closes the dialog, and then hands the text, which may be empty, to the listener. The cancel
 * button only closes. The listener is set after construction; if none is set, confirm just closes.
 */
package com.obdario.login.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Entering an invitation code while signing up: an input holding the code entered so far, with
 * the server's description as its hint. "确定" hands the trimmed text to the listener and closes;
 * "取消" just closes.
 */
public class InviteEditDialog extends Dialog {

    /**
     * Receives the trimmed text, which can be empty.
     */
    public interface OnInputListener {
        void onInput(String text);
    }

    private final EditText input;
    private OnInputListener listener;

    public InviteEditDialog(Context context, String inviteCode, String inputDesc) {
        super(context);
        // This has to run before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16 dp to pixels; at density 2.0 this gives 32.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText("填写邀请码");
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        input = new EditText(context);
        input.setSingleLine(true);
        // An empty server description falls back to the built-in hint.
        input.setHint(TextUtils.isEmpty(inputDesc) ? "请输入邀请码" : inputDesc);
        if (!TextUtils.isEmpty(inviteCode)) {
            input.setText(inviteCode);
            // Places the cursor after the prefilled code.
            input.setSelection(inviteCode.length());
        }
        root.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, pad, 0, 0);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setOnClickListener(v -> dismiss());
        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setGravity(Gravity.CENTER);
        confirm.setOnClickListener(v -> {
            // The text is read before dismiss, and the listener is called after it.
            String text = input.getText() == null ? "" : input.getText().toString().trim();
            dismiss();
            if (listener != null) {
                listener.onInput(text);
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        setContentView(root);
        // Clears the window's own background so only the white root shows.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setListener(OnInputListener listener) {
        this.listener = listener;
    }
}
