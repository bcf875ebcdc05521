package com.obdario.live.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * The entry banner for members of nobility level 3 and above: the same slide-in/stay/slide-out
 * banner as EnterFrameLayout, on the darker, gold-tinted noble background. The room picks this
 * layout for those members and plays the next entry when the returned animation ends.
 */
public class EnterFrameLayout3 extends EnterFrameLayout {

    public EnterFrameLayout3(Context context) {
        this(context, null);
    }

    public EnterFrameLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
        View content = getChildAt(0);
        if (content != null) {
            content.setBackgroundColor(Color.parseColor("#CC8A5A00"));
        }
    }

    /** Which banner slot of the screen this is (1 the chat room's). */
    public void setmIndex(int index) {
        setEnterIndex(index);
    }

    public int getmIndex() {
        return getEnterIndex();
    }
}
