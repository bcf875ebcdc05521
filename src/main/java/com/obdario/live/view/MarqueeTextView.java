/*
 * The constructor sets one line, marquee ellipsis, endless repeats (limit -1) and the selected
 * state, which together start the scrolling.
 */
package com.obdario.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/** A one-line text that scrolls (marquee) without needing the focus. */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    @Override
    public boolean isFocused() {
        // Always reporting focus keeps TextView running the marquee even when another view holds
        // the real focus.
        return true;
    }
}
