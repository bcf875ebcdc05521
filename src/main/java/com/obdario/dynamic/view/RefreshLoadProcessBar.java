package com.obdario.dynamic.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The loading row of a post screen: a spinner and a line of text (e.g. that the network failed). */
public class RefreshLoadProcessBar extends LinearLayout {

    private final TextView textView;

    public RefreshLoadProcessBar(Context context) {
        this(context, null);
    }

    public RefreshLoadProcessBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context), new LayoutParams(48, 48));
        textView = new TextView(context);
        textView.setTextColor(Color.GRAY);
        textView.setPadding(16, 0, 0, 0);
        addView(textView);
    }

    public void setShowText(CharSequence text) {
        textView.setText(text);
    }
}
