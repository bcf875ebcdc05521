/*
 * Builds a number field with cancel and confirm buttons in code. Confirm runs the text through
 * normalize: only a non-empty result dismisses the dialog and is reported to the listener, and
 * otherwise an error shows on the field and the dialog stays open. Cancel always dismisses the
 * dialog and then calls the listener's cancel.
 */
package com.obdario.gift.view.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Asks for a custom gift count (digits, 1 to 9999). */
public class GiftCommonNumberInputDialog extends Dialog {

    public interface OnNumberInputListener {
        void onNumberInput(String number);

        void cancel();
    }

    private static final int MAX = 9999;
    private final EditText input;
    private OnNumberInputListener listener;

    public GiftCommonNumberInputDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint("请输入数量");
        root.addView(input);
        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.cancel();
            }
        });
        TextView ok = new TextView(context);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            String number = normalize(input.getText().toString());
            if (number.isEmpty()) {
                input.setError("请输入1-" + MAX);
                return;
            }
            dismiss();
            if (listener != null) {
                // The listener gets the normalized text, not the raw input.
                listener.onNumberInput(number);
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    /** The count as text, or "" when it is not a number from 1 to MAX. */
    static String normalize(String text) {
        try {
            int n = Integer.parseInt(text.trim());
            // " 0042 " gives "42"; "0" and "10000" give ""; a digit string too long for an int
            // fails to parse and also gives "".
            return n >= 1 && n <= MAX ? String.valueOf(n) : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Optional: with no listener set, cancel still dismisses and confirm still dismisses on a
     * valid count, but nothing is reported.
     */
    public void setOnNumberInputListener(OnNumberInputListener listener) {
        this.listener = listener;
    }
}
