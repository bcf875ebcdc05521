package com.rensavio.obdario.commonlibrary.view.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for text that may hold emoji. Emoji travel as Unicode text, which the platform
 * draws itself; setRensaVioText shows a possibly-null text as is (null as empty).
 */
public class RensaVioEmojiTextView extends TextView {

    public RensaVioEmojiTextView(Context context) {
        super(context);
    }

    public RensaVioEmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RensaVioEmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRensaVioText(CharSequence text) {
        setText(text == null ? "" : text);
    }
}
