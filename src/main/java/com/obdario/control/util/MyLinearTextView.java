package com.obdario.control.util;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obdario.common.interfaces.ActionCallback;

/**
 * A text shown on at most MAX_LINES lines; when it doesn't fit, a tap asks for the whole text
 * (callback action ACTION_SHOW_ALL with the text).
 */
public class MyLinearTextView extends TextView {

    public static final int MAX_LINES = 3;
    /** Action sent when the cut text is tapped. */
    public static final int ACTION_SHOW_ALL = 1001;

    private CharSequence content = "";
    private ActionCallback callback;

    public MyLinearTextView(Context context) {
        this(context, null);
    }

    public MyLinearTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(MAX_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null && isCut()) {
                    callback.onAction(ACTION_SHOW_ALL, content);
                }
            }
        });
    }

    /** Shows text; callback hears when the user asks for the whole of a cut text. */
    public void setContent(CharSequence text, ActionCallback callback) {
        this.content = text == null ? "" : text;
        this.callback = callback;
        setText(this.content);
    }

    public CharSequence getContent() {
        return content;
    }

    /** Whether the text doesn't fit in MAX_LINES lines. */
    public boolean isCut() {
        Layout layout = getLayout();
        if (layout == null) {
            return false;
        }
        int lines = layout.getLineCount();
        return lines > MAX_LINES || (lines > 0 && layout.getEllipsisCount(lines - 1) > 0);
    }
}
