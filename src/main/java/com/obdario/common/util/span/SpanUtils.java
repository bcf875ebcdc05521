package com.obdario.common.util.span;

import android.content.Context;
import android.text.SpannableString;

/** A face (emoji) put into an input; see {@link EmojiSpanUtil}. */
public final class SpanUtils {

    private SpanUtils() {
    }

    public static SpannableString createFaceSpan(Context context, int drawableRes, String code) {
        return EmojiSpanUtil.createSpan(context, drawableRes, code);
    }
}
