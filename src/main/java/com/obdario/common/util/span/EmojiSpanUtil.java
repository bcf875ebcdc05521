package com.obdario.common.util.span;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * An emoji put into an input: the emoji's code text ("[smile]") drawn as its picture, sized to the text, so that
 * the plain text sent keeps the code (SpanTextUtil turns it back).
 */
public final class EmojiSpanUtil {

    private EmojiSpanUtil() {
    }

    public static SpannableString createSpan(Context context, int drawableRes, String code) {
        String text = code == null ? "" : code;
        SpannableString span = new SpannableString(text);
        if (context == null || drawableRes == 0 || text.isEmpty()) {
            return span;
        }
        Drawable d;
        try {
            d = context.getResources().getDrawable(drawableRes);
        } catch (RuntimeException e) {
            return span;
        }
        if (d == null) {
            return span;
        }
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        d.setBounds(0, 0, size, size);
        span.setSpan(new ImageSpan(d, text, ImageSpan.ALIGN_BOTTOM), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static SpannableString getEmojiSpan(Context context, int drawableRes, String code) {
        return createSpan(context, drawableRes, code);
    }
}
