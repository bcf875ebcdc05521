package com.obdario.login.view;

import android.content.Context;
import android.util.AttributeSet;

/** The SMS code entry of the code page: a CodeLayout of six digits. */
public class VerificationView extends CodeLayout {

    public static final int CODE_LENGTH = 6;

    public VerificationView(Context context, AttributeSet attrs) {
        super(context, attrs, CODE_LENGTH);
    }
}
