package com.rensavio.obdario.commonlibrary.view.express;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The place of the expression panel under a screen's input box: a container the app fills with
 * its expression panel (the panel's fragment is shown in this view's id).
 */
public class ExpressView extends FrameLayout {

    public ExpressView(Context context) {
        this(context, null);
    }

    public ExpressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getId() == NO_ID) {
            setId(generateViewId());
        }
    }
}
