/*
 * Shows a numeric code as a row of single-digit boxes that mirror an EditText above them. A
 * LengthFilter caps the input at the box count, and each edit runs onCodeChanged, which redraws
 * every box and then notifies the listener. The notifying flag lets reset clear the text without
 * firing callbacks.
 */
package com.obdario.login.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Entry of a numeric code: a row of boxes, one digit each, filled from an input field above them.
 * The listener hears each change and, once every box is filled, the whole code.
 */
public class CodeLayout extends LinearLayout {

    /**
     * onInputChanged fires on every edit, deletions included. onInputComplete follows it whenever
     * the text reaches full length.
     */
    public interface OnCodeInputListener {
        void onInputChanged();

        void onInputComplete(String code);
    }

    private final EditText input;
    private final TextView[] boxes;
    private OnCodeInputListener listener;
    /**
     * True only inside reset, so the listener stays silent while the text is cleared.
     */
    private boolean notifying;

    /**
     * Inflation from XML uses six boxes.
     */
    public CodeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 6);
    }

    /**
     * length sets both the input's maximum and the number of boxes. Each box gets an equal share
     * of the row width through a weight of 1.
     */
    protected CodeLayout(Context context, AttributeSet attrs, int length) {
        super(context, attrs);
        setOrientation(VERTICAL);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        input.setSingleLine(true);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        boxes = new TextView[length];
        for (int i = 0; i < length; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            boxes[i] = box;
            row.addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onCodeChanged(s.toString());
            }
        });
    }

    private void onCodeChanged(String code) {
        // Every box is rewritten, not just the changed one, so pasted or deleted text stays in
        // step. For "42", box 0 shows 4, box 1 shows 2, and the rest are blank.
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
        // Boxes are refreshed even when silenced or when there is no listener; only the callbacks
        // are skipped.
        if (notifying || listener == null) {
            return;
        }
        listener.onInputChanged();
        // Completeness is judged by length alone, so any edit that brings a full code back to full
        // length fires it again, such as replacing one digit.
        if (code.length() == boxes.length) {
            listener.onInputComplete(code);
        }
    }

    public void setCodeBack(OnCodeInputListener listener) {
        this.listener = listener;
    }

    /** The digits typed so far. */
    public String getCode() {
        return input.getText().toString();
    }

    /** Empties the boxes without telling the listener, ready for a new code. */
    public void reset() {
        // The flag must be set before setText, because the text watcher runs synchronously inside
        // that call.
        notifying = true;
        input.setText("");
        notifying = false;
        // Focus goes back to the input, ready for the next code.
        input.requestFocus();
    }
}
