package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The search entry of the recent messages' header (searchView): the views its layout gives it. */
public class MessageSearchView extends LinearLayout {

    public MessageSearchView(Context context) {
        this(context, null);
    }

    public MessageSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
