package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The tip line of voice calls in the recent messages' header (audioCallTipView): the views its layout gives it. */
public class AudioCallTipView extends LinearLayout {

    public AudioCallTipView(Context context) {
        this(context, null);
    }

    public AudioCallTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
