package com.rensavio.obdario.commonlibrary.utils;

import android.widget.TextView;

/** Text field styling helpers. */
public final class EditTextUtils {

    private EditTextUtils() {
    }

    /** Sets the letter spacing (in ems) of the field's text. */
    public static void applyTextSpacing(TextView view, float letterSpacing) {
        if (view != null) {
            view.setLetterSpacing(letterSpacing);
        }
    }
}
